package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The Matrix look of the lock screen: the theme's green, dim and white colours and the monospace font. */
object AppTheme {
    val green: Color
        @Composable get() = zionColors().green

    val greenDim: Color
        @Composable get() = zionColors().greenDim

    val dim: Color
        @Composable get() = zionColors().dim

    val white: Color
        @Composable get() = zionColors().white

    val mono: FontFamily
        get() = MatrixColors.mono
}
