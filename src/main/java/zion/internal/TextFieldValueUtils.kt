@file:JvmName("TextFieldValueUtils")

package zion.internal

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** Returns the value with the cursor collapsed at the end of its text. */
fun moveCursorToEnd(value: TextFieldValue): TextFieldValue = value.copy(selection = TextRange(value.text.length))
