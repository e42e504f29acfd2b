package zion.internal

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** The font family and weight that chat message text is drawn with. */
data class ChatFont(val family: FontFamily, val weight: FontWeight)
