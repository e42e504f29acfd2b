package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * The Matrix theme colours as composable properties, for Kotlin callers that spell them
 * `MatrixColors.green` (the Java [MatrixColors] only has getters that take the Composer).
 */
object MatrixPalette {
    val green: Color @Composable get() = zionColors().green
    val greenDim: Color @Composable get() = zionColors().greenDim
    val white: Color @Composable get() = zionColors().white
    val dim: Color @Composable get() = zionColors().dim
    val grayDisabled: Color @Composable get() = zionColors().textMuted
    val mono: FontFamily get() = MatrixColors.mono
}
