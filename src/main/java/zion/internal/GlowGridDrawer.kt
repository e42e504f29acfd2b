package zion.internal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Fills the background, adds two soft radial glows and overlays a faint 48px grid. */
class GlowGridDrawer(
    val theme: ZionColors,
    val primaryColor: Long,
    val accentColor: Long
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        // The background is painted first so the glows and grid blend over it instead of being
        // covered.
        scope.drawRect(color = theme.background)

        // Each glow fades from a low-alpha tint to transparent over the same radius as its circle,
        // so the circle's rim is invisible.
        val l = listOf(Color(primaryColor.toULong()).copy(alpha = 0.15f), Color.Transparent)
        val w = scope.size.width
        val h = scope.size.height
        // Positions scale with canvas size: at 1000x2000 this glow is centred at (820, 240) with
        // radius 550.
        scope.drawCircle(
            brush = Brush.radialGradient(colors = l, center = Offset(w * 0.82f, h * 0.12f), radius = w * 0.55f),
            radius = w * 0.55f,
            center = Offset(w * 0.82f, h * 0.12f)
        )

        val l2 = listOf(Color(accentColor.toULong()).copy(alpha = 0.10f), Color.Transparent)
        scope.drawCircle(
            brush = Brush.radialGradient(colors = l2, center = Offset(w * 0.15f, h * 0.88f), radius = w * 0.45f),
            radius = w * 0.45f,
            center = Offset(w * 0.15f, h * 0.88f)
        )

        val gridColor = theme.outline.copy(alpha = 0.05f)
        val step = 48f
        var x = 0f
        // Lines start at 0 and stop before the far edge, so a width of 100 gets lines at 0, 48 and
        // 96.
        while (x < w) {
            scope.drawLine(color = gridColor, start = Offset(x, 0f), end = Offset(x, h), strokeWidth = 1f)
            x += step
        }
        var y = 0f
        while (y < h) {
            scope.drawLine(color = gridColor, start = Offset(0f, y), end = Offset(w, y), strokeWidth = 1f)
            y += step
        }
    }
}
