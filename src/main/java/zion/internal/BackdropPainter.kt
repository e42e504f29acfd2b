/*
 * Paints a layered backdrop onto a DrawScope in a fixed order: an opaque base fill, a large soft
 * accent glow, a faint highlight near the top edge, and an edge vignette that fades back toward
 * the base color. The class is itself a function of DrawScope, so an instance can be passed
 * wherever a draw lambda is expected. Each layer blends over the ones before it, so reordering the
 * calls changes the result.
 */
package zion.internal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.max

internal class BackdropPainter(
    private val baseColor: Color,
    private val accentColor: Color,
    private val highlightColor: Color
) : ((DrawScope) -> Unit) {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        drawScope.drawRect(baseColor)
        val accentCenter = Offset(width * 0.55f, height * 0.42f)
        // The glow is sized from the longer side so it spans the canvas in either orientation; on
        // a 400×800 canvas the radius is 800 × 0.85 = 680.
        val accentRadius = max(width, height) * 0.85f
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                colorStops = *arrayOf(
                    0f to accentColor.copy(alpha = 0.55f),
                    0.45f to accentColor.copy(alpha = 0.22f),
                    1f to Color.Transparent
                ),
                center = accentCenter,
                radius = accentRadius
            ),
            radius = accentRadius,
            center = accentCenter
        )
        val highlightCenter = Offset(width * 0.72f, height * 0.08f)
        // The highlight is sized from width alone, so on a 400×800 canvas its radius is 168 and
        // its center sits at (288, 64).
        val highlightRadius = width * 0.42f
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                colorStops = *arrayOf(
                    0f to highlightColor.copy(alpha = 0.07f),
                    0.55f to highlightColor.copy(alpha = 0.02f),
                    1f to Color.Transparent
                ),
                center = highlightCenter,
                radius = highlightRadius
            ),
            radius = highlightRadius,
            center = highlightCenter
        )
        // The vignette stays clear out to 72% of its radius and then darkens toward the base color
        // at 55% alpha; on a 400×800 canvas it starts at 576 × 0.72 ≈ 415 px from the center.
        drawScope.drawRect(
            brush = Brush.radialGradient(
                colorStops = *arrayOf(
                    0f to Color.Transparent,
                    0.72f to Color.Transparent,
                    1f to baseColor.copy(alpha = 0.55f)
                ),
                center = Offset(width * 0.5f, height * 0.45f),
                radius = max(width, height) * 0.72f
            )
        )
    }
}
