/*
 * Provides the Compose theme plumbing for three palettes: composition locals through which
 * composables read the current theme spec, colors and typography, a check that sets the matrix
 * palette apart from the rest, and three top-level ThemeSpec values keyed by PaletteKind. Each
 * ThemeSpec bundles a positional ZionColors list, a ZionTypography, ThemeShapes, ZionThemeChrome
 * and string resource ids from R. The locals have no usable default, so a provider must bind them
 * higher in the composition before any reader calls current. The theme values are top-level vals,
 * so each is built once and shared by every reader.
 */
package zion.internal

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.bravirel.app.R

/**
 * Keeps the palette predicate and the theme composition locals in one singleton, so every
 * composable reads the same local keys; a provider must bind these exact instances for readers to
 * see its values.
 */
object ZionStateChecks {
    /**
     * Returns true for any palette other than MATRIX, e.g. VOID_COBALT or WHITE_PLATINUM, and
     * false only for MATRIX, which is also the only theme here with the monospace font and ARROW
     * bubbles.
     */
    fun isNonMatrixTheme(palette: PaletteKind): Boolean = palette != PaletteKind.MATRIX

    /**
     * The default factory throws IllegalStateException with the message "Zion theme not provided",
     * so reading current outside a provider fails at once instead of falling back to a default.
     * Because this is compositionLocalOf rather than the static variant, changing the provided
     * value recomposes only the readers of current.
     */
    val localThemeSpec = compositionLocalOf<ZionThemeSpec> { error("Zion theme not provided") }
    /**
     * Has the same failing default as the spec local and is bound on its own, so providing the
     * spec does not fill it and reading colors still throws.
     */
    val localThemeColors = compositionLocalOf<ZionColors> { error("Zion theme not provided") }
    /**
     * Typography local with the same failing default; it too needs its own binding in the
     * provider.
     */
    val localThemeFonts = compositionLocalOf<ZionTypography> { error("Zion theme not provided") }
}

/**
 * Matrix palette. ZionColors is filled by position, so each Color must sit in the slot the
 * constructor declares, and inserting or reordering one shifts every later entry. Hex literals are
 * 0xAARRGGBB, so entries starting 33 or 0D are partly transparent, and the Color.Transparent slots
 * draw nothing. Typography uses monospace with display spacing 5 and body spacing 2, against 2 and
 * 1 in the other themes. Chrome pairs MATRIX_RAIN with ARROW bubbles and sets each of its seven
 * flags to the opposite of both other themes.
 */
val matrixTheme =
    ThemeSpec(
        id = PaletteKind.MATRIX,
        colors =
            ZionColors(
                Color(0xFF000000),
                Color(0xFF0A0A0A),
                Color(0xFF0A1A0A),
                Color(0xFF111111),
                Color(0xFF00FF41),
                Color(0xFF000000),
                Color(0xFFF5F5F5),
                Color(0xFF00AA28),
                Color(0xFF3A3A3A),
                Color(0x3300FF41),
                Color(0xFF00AA28),
                Color(0xFF00FF41),
                Color(0xFFC9A84C),
                Color(0xFFCC4444),
                Color(0xFFCC6666),
                Color(0xFFCC8844),
                Color(0xFFCC8888),
                Color(0xFFAAAAAA),
                Color(0xFF3A3A3A),
                Color.Transparent,
                Color(0xFF050505),
                Color(0xFF1A2A1A),
                Color(0xFF0A120A),
                Color(0x0D00FF41),
                Color(0xFF00FF41),
                Color(0xFFFFFFFF),
                Color.Transparent,
                Color.Transparent,
                Color.Transparent,
                Color.Transparent,
                Color(0xFFF5F5F5),
                Color(0xFF00FF41),
                Color(0xFF00AA28),
                Color(0xFF00FF41),
                Color(0xFF00FF41),
                Color(0xFF00FF41),
                Color(0xFF1A1A1A),
                Color.Transparent,
                Color(0xFF00FF41),
                Color(0xFF00FF41),
                Color(0xFF000000),
                Color(0xFF0A0A0A),
                Color(0xFF00FF41),
                Color(0xFF1A1A1A),
                Color(0xFFFFFFFF),
                Color(0xFF00FF41),
                Color(0xFF00FF41),
                Color(0xFF0A1A0A),
                Color(0xFF00AA28),
                Color(0xFF111111),
                Color(0xFF0D2A0D),
                Color(0xFF1A2A1A),
            ),
        typography =
            ZionTypography(
                displayFont = FontFamily.Monospace,
                letterSpacingDisplaySp = 5f,
                letterSpacingBodySp = 2f,
            ),
        shapes =
            ThemeShapes(
                4.dp,
                6.dp,
                2.dp,
                2.dp,
                AvatarShape.NONE,
                44.dp,
                0.dp,
                false,
                0.dp,
            ),
        chrome =
            ZionThemeChrome(
                BackgroundStyle.MATRIX_RAIN,
                BubbleStyle.ARROW,
                false,
                false,
                false,
                true,
                true,
                false,
                false,
            ),
        strings =
            ChatStringIds(
                searchPlaceholder = R.string.theme_matrix_search_placeholder,
                chatInputPlaceholder = R.string.theme_matrix_chat_input_placeholder,
                chatInputLockedPlaceholder = R.string.theme_matrix_chat_input_locked_placeholder,
                chatHeaderTitle = R.string.theme_matrix_header_title,
                settingsLabel = R.string.theme_matrix_settings_label,
                navBackLabel = R.string.theme_matrix_back_label,
            ),
    )

/**
 * Void cobalt palette. Several slots reuse 0xFF2563EB through copy(alpha = ...), which keeps the
 * RGB and replaces only the alpha, at 0.18f, 0.12f and 0.25f. Its typography, shapes and chrome
 * flags match whitePlatinumTheme except for two values: the last ThemeShapes value, 4.dp here
 * against 3.dp there, and the background style VOID_DEPTH. A change meant for both themes has to
 * be made in both blocks.
 */
val voidCobaltTheme =
    ThemeSpec(
        id = PaletteKind.VOID_COBALT,
        colors =
            ZionColors(
                Color(0xFF000000),
                Color(0xFF121318),
                Color(0xFF1A1D24),
                Color(0xFF161B22),
                Color(0xFF2563EB),
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFE2E8F0),
                Color(0xFF94A3B8),
                Color(0xFF2A2F3D),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFFEF4444),
                Color(0xFFF87171),
                Color(0xFFF59E0B),
                Color(0xFFCC8888),
                Color(0xFF94A3B8),
                Color(0xFF2A2F3D),
                Color(0xFF1A1D24),
                Color(0xFF1A1D24),
                Color(0xFF2563EB).copy(alpha = 0.18f),
                Color(0xFF161B22),
                Color(0xFF2563EB).copy(alpha = 0.12f),
                Color(0xFF2563EB),
                Color(0xFFFFFFFF),
                Color(0xFF1E222D),
                Color(0xFF2A2F3D),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFFF1F5F9),
                Color(0xFFFFFFFF),
                Color(0xFF94A3B8),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFF121318),
                Color(0xFF2A2F3D),
                Color(0xFF94A3B8),
                Color(0xFF2563EB),
                Color(0xFFFFFFFF),
                Color(0xFF1A1D24),
                Color(0xFF94A3B8),
                Color(0xFF1A1D24),
                Color(0xFF94A3B8),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFF161B22),
                Color(0xFF2A2F3D),
                Color(0xFF1A1D24),
                Color(0xFF2563EB).copy(alpha = 0.25f),
                Color(0xFF2A2F3D),
            ),
        typography =
            ZionTypography(
                displayFont = FontFamily.SansSerif,
                letterSpacingDisplaySp = 2f,
                letterSpacingBodySp = 1f,
            ),
        shapes =
            ThemeShapes(
                12.dp,
                16.dp,
                16.dp,
                28.dp,
                AvatarShape.CIRCLE,
                44.dp,
                1.dp,
                true,
                4.dp,
            ),
        chrome =
            ZionThemeChrome(
                BackgroundStyle.VOID_DEPTH,
                BubbleStyle.BUBBLE,
                true,
                true,
                true,
                false,
                false,
                true,
                true,
            ),
        strings =
            ChatStringIds(
                searchPlaceholder = R.string.theme_void_cobalt_search_placeholder,
                chatInputPlaceholder = R.string.theme_void_cobalt_chat_input_placeholder,
                chatInputLockedPlaceholder = R.string.theme_void_cobalt_chat_input_locked_placeholder,
                chatHeaderTitle = R.string.theme_void_cobalt_header_title,
                settingsLabel = R.string.theme_void_cobalt_settings_label,
                navBackLabel = R.string.theme_void_cobalt_back_label,
            ),
    )

/**
 * White platinum palette, the only one of the three whose first color is not opaque black; like
 * the cobalt theme, it tints alpha copies of 0xFF2563EB, here at 0.08f and 0.12f. It uses
 * BackgroundStyle.SOLID_NONE. Its strings come from the theme_white_platinum resource ids, so each
 * palette needs its own six string resources defined, or the R references will not compile.
 */
val whitePlatinumTheme =
    ThemeSpec(
        id = PaletteKind.WHITE_PLATINUM,
        colors =
            ZionColors(
                Color(0xFFFAFAFA),
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFF1F5F9),
                Color(0xFF0F172A),
                Color(0xFFFFFFFF),
                Color(0xFF0F172A),
                Color(0xFF64748B),
                Color(0xFF64748B),
                Color(0xFFE2E8F0),
                Color(0xFF0F172A),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFFEF4444),
                Color(0xFFDC2626),
                Color(0xFFF59E0B),
                Color(0xFFCC8888),
                Color(0xFF64748B),
                Color(0xFFF1F5F9),
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFF1F5F9),
                Color(0xFFF1F5F9),
                Color(0xFF2563EB).copy(alpha = 0.08f),
                Color(0xFF0F172A),
                Color(0xFFFFFFFF),
                Color(0xFFF1F5F9),
                Color(0xFFE2E8F0),
                Color(0xFF0F172A),
                Color(0xFF0F172A),
                Color(0xFF0F172A),
                Color(0xFFFFFFFF),
                Color(0xFF64748B),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFF2563EB),
                Color(0xFFF1F5F9),
                Color(0xFFE2E8F0),
                Color(0xFF0F172A),
                Color(0xFF0F172A),
                Color(0xFFFFFFFF),
                Color(0xFFF1F5F9),
                Color(0xFF0F172A),
                Color(0xFFF1F5F9),
                Color(0xFF64748B),
                Color(0xFF0F172A),
                Color(0xFF2563EB),
                Color(0xFFF1F5F9),
                Color(0xFFE2E8F0),
                Color(0xFFFFFFFF),
                Color(0xFF2563EB).copy(alpha = 0.12f),
                Color(0xFFE5E7EB),
            ),
        typography =
            ZionTypography(
                displayFont = FontFamily.SansSerif,
                letterSpacingDisplaySp = 2f,
                letterSpacingBodySp = 1f,
            ),
        shapes =
            ThemeShapes(
                12.dp,
                16.dp,
                16.dp,
                28.dp,
                AvatarShape.CIRCLE,
                44.dp,
                1.dp,
                true,
                3.dp,
            ),
        chrome =
            ZionThemeChrome(
                BackgroundStyle.SOLID_NONE,
                BubbleStyle.BUBBLE,
                true,
                true,
                true,
                false,
                false,
                true,
                true,
            ),
        strings =
            ChatStringIds(
                searchPlaceholder = R.string.theme_white_platinum_search_placeholder,
                chatInputPlaceholder = R.string.theme_white_platinum_chat_input_placeholder,
                chatInputLockedPlaceholder = R.string.theme_white_platinum_chat_input_locked_placeholder,
                chatHeaderTitle = R.string.theme_white_platinum_header_title,
                settingsLabel = R.string.theme_white_platinum_settings_label,
                navBackLabel = R.string.theme_white_platinum_back_label,
            ),
    )
