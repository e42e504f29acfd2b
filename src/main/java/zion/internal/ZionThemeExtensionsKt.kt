/*
 * Composable helpers that read the current theme from ThemeHelper.LocalThemeSpec and turn its
 * shape, colour and palette settings into Compose shapes, brushes and modifiers. Each helper looks
 * the theme up again at call time, so a theme change recomposes callers with new values. zionShape
 * is the common base: the clip, input-shape and glow helpers route through it, so its corner-style
 * mapping applies to all of them.
 */
@file:JvmName("ZionThemeExtensionsKt")

package zion.internal

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun zionTheme(): ZionThemeSpec = ThemeHelper.LocalThemeSpec.current

@Composable
internal fun zionColors(): ZionColors = zionTheme().colors

@Composable
internal fun zionFont(): FontFamily = zionTheme().typography.fontFamily

/**
 * A null radius falls back to the theme's cornerRadiusSmall. The Angular style maps to
 * CutCornerShape, and every other style maps to RoundedCornerShape.
 */
@Composable
internal fun zionShape(radius: Dp? = null): Shape {
    val shapes = zionTheme().shapes
    // Example: with radius null and cornerRadiusSmall 8, r is 8.dp; an explicit 12.dp radius
    // overrides the theme value.
    val r = radius ?: shapes.cornerRadiusSmall.dp
    return when (shapes.cornerStyle) {
        CornerStyle.CUT -> RoundedCornerShape(r)
        CornerStyle.ROUNDED -> RoundedCornerShape(r)
        CornerStyle.ANGULAR -> CutCornerShape(r)
    }
}

@Composable
internal fun Modifier.zionClip(radius: Dp? = null): Modifier =
    clip(zionShape(radius))

@Composable
internal fun zionBubbleShape(outgoing: Boolean = false): Shape {
    val shapes = zionTheme().shapes
    val r = shapes.bubbleRadius.dp
    return when {
        // Light palettes give bubbles one sharp corner on the sender's side (bottom-end for
        // outgoing, bottom-start for incoming); all other palettes round all four corners equally.
        ThemeHelper.isLight(zionTheme().type) -> {
            if (outgoing) RoundedCornerShape(
                topStart = r, topEnd = r,
                bottomStart = r, bottomEnd = 0.dp
            ) else RoundedCornerShape(
                topStart = r, topEnd = r,
                bottomStart = 0.dp, bottomEnd = r
            )
        }
        else -> RoundedCornerShape(r)
    }
}

@Composable
internal fun zionInputShape(): Shape =
    zionShape(zionTheme().shapes.inputRadius.dp)

/**
 * NONE yields null rather than a shape, so callers must handle the absent case themselves.
 */
@Composable
internal fun zionAvatarShape(): Shape? = when (zionTheme().shapes.avatarStyle) {
    AvatarShape.NONE -> null
    AvatarShape.CIRCLE -> CircleShape
    AvatarShape.ROUNDED -> RoundedCornerShape(zionTheme().shapes.cornerRadiusMedium.dp)
}

@Composable
internal fun nexusOutgoingBubbleBrush(colors: ZionColors): Brush {
    val stops = listOf(
        colors.primary.copy(alpha = 0.55f),
        colors.bubble,
        colors.bubble.copy(alpha = 0.88f)
    )
    // The gradient runs between fixed pixel offsets rather than the bubble's measured size, so on
    // a larger bubble the area past (320, 280) keeps the last stop colour.
    return Brush.linearGradient(
        colors = stops,
        start = Offset(0f, 0f),
        end = Offset(320f, 280f)
    )
}

@Composable
internal fun Modifier.zionGlow(): Modifier {
    val shapes = zionTheme().shapes
    // Themes without glow get the receiver back unchanged, so no shadow layer is added.
    if (!shapes.useGlow) return this
    // The two fixed palettes use preset shadow colours; every other palette derives both colours
    // from its primary colour at different alphas.
    val (ambient, spot) = when (zionTheme().type) {
        PaletteKind.VOID_COBALT -> {
            Color.Black.copy(alpha = 0.55f) to Color(0xFF0D1B3E).copy(alpha = 0.45f)
        }
        PaletteKind.WHITE_PLATINUM -> {
            Color.Black.copy(alpha = 0.08f) to Color.Black.copy(alpha = 0.10f)
        }
        else -> {
            zionColors().primary.copy(alpha = 0.4f) to zionColors().primary.copy(alpha = 0.6f)
        }
    }
    // The shadow follows zionShape() with no radius, so it matches cornerRadiusSmall and the
    // theme's corner style.
    return shadow(
        elevation = shapes.glowElevation.dp,
        shape = zionShape(),
        ambientColor = ambient,
        spotColor = spot
    )
}
