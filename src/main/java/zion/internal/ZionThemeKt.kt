/*
 * Wraps composable content in a Material 3 theme built from the app's own palette. A light or dark
 * scheme is chosen by the theme's isLight flag. The caller's density argument is applied as a text
 * scale.
 */
package zion.internal

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
fun ZionTheme(density: Float = 1.0f, content: @Composable () -> Unit) {
    val theme = zionTheme()
    val palette = theme.colors
    // Both branches map the same palette fields. The text color serves as onBackground and
    // onSurface.
    val colors = if (theme.isLight) {
        lightColorScheme(
            primary = palette.primary,
            onPrimary = palette.onPrimary,
            background = palette.background,
            onBackground = palette.text,
            surface = palette.surface,
            onSurface = palette.text
        )
    } else {
        darkColorScheme(
            primary = palette.primary,
            onPrimary = palette.onPrimary,
            background = palette.background,
            onBackground = palette.text,
            surface = palette.surface,
            onSurface = palette.text
        )
    }
    val currentDensity = LocalDensity.current
    // Keeps the screen density and applies the given value as font scale.
    CompositionLocalProvider(LocalDensity provides Density(currentDensity.density, density)) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
