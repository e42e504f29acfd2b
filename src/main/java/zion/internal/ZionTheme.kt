package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** The active theme's colours and font, as static calls for Java callers and as ZionTheme.x() in Kotlin. */
object ZionTheme {
    /** The colours of the theme provided to the composition. */
    @JvmStatic
    @Composable
    fun zionColors(): ZionColors = zionTheme().colors

    /** The font family of the theme provided to the composition. */
    @JvmStatic
    @Composable
    fun zionFont(): FontFamily = zionTheme().typography.fontFamily
}
