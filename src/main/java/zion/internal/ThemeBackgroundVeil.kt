@file:JvmName("ThemeBackgroundVeilKt")

package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

/** What the theme draws behind its screens (ZionThemeChrome.backgroundVeil): Matrix rain, a deep glow, or nothing. */
@Composable
fun ThemeBackgroundVeil(modifier: Modifier = Modifier) {
    val theme = zionTheme()
    when (theme.chrome.backgroundVeil) {
        BackgroundStyle.MATRIX_RAIN -> MatrixRainCanvas(modifier, theme.colors.green.copy(alpha = 0.35f))
        BackgroundStyle.VOID_DEPTH -> Box(
            modifier.background(Brush.radialGradient(listOf(theme.colors.accent.copy(alpha = 0.12f), theme.colors.background)))
        )
        else -> Unit
    }
}
