@file:JvmName("ThemeModeLocals")

package zion.internal

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The palette choice provided to the composition by MainActivity. */
@JvmField
val LocalThemeMode: ProvidableCompositionLocal<ThemeMode> = compositionLocalOf { ThemeMode.DARK }
