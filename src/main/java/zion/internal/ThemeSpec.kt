package zion.internal

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.Dp

/*
 * Kotlin constructors, with named parameters and Dp values, for the theme classes kept in Java
 * (ZionThemeSpec, ZionTypography, ThemeShapes); the theme specs in ZionStateChecks are built with
 * them.
 */

/** A theme spec; whether it is light follows from [id]. */
fun ThemeSpec(
    id: PaletteKind,
    colors: ZionColors,
    typography: ZionTypography,
    shapes: ThemeShapes,
    chrome: ZionThemeChrome,
    strings: ChatStringIds,
): ZionThemeSpec = ZionThemeSpec(id, colors, typography, shapes, chrome, strings)

/** A theme's typography; [displayFont] must be a generic family (sans serif, monospace...). */
fun ZionTypography(
    displayFont: FontFamily,
    letterSpacingDisplaySp: Float,
    letterSpacingBodySp: Float,
): ZionTypography {
    require(displayFont is GenericFontFamily) { "theme font must be a generic font family: $displayFont" }
    return ZionTypography(displayFont, letterSpacingDisplaySp, letterSpacingBodySp)
}

/** A theme's shape dimensions, given as Dp. */
fun ThemeShapes(
    cornerRadiusSmall: Dp,
    cornerRadiusMedium: Dp,
    bubbleRadius: Dp,
    inputRadius: Dp,
    avatarStyle: AvatarShape,
    avatarSize: Dp,
    avatarBorderWidth: Dp,
    useGlow: Boolean,
    glowElevation: Dp,
): ThemeShapes = ThemeShapes(
    cornerRadiusSmall.value,
    cornerRadiusMedium.value,
    bubbleRadius.value,
    inputRadius.value,
    avatarStyle,
    avatarSize.value,
    avatarBorderWidth.value,
    useGlow,
    glowElevation.value,
)

/** The corner style of a theme's shapes; every theme rounds its corners. */
val ThemeShapes.cornerStyle: CornerStyle
    get() = CornerStyle.ROUNDED
