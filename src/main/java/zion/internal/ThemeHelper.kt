package zion.internal

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The composition local that carries the active theme spec, and theme-kind tests. */
object ThemeHelper {
    /**
     * The active theme spec. Until the activity provides the chosen palette it is the Void Cobalt
     * theme, the first of PaletteKind.DEFAULT_ORDER, so screens drawn before that still have a
     * theme.
     */
    val LocalThemeSpec: ProvidableCompositionLocal<ZionThemeSpec> = compositionLocalOf { voidCobaltTheme }

    /** Whether themes of this kind are light. */
    @JvmStatic
    fun isLight(type: PaletteKind): Boolean = type.isWhitePlatinum()
}
