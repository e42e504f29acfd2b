/*
 * Exposes the chat font through a composition local whose default comes from SharedLambda(9); the
 * two composable getters read weight and family from the nearest provided ChatFont.
 */
package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

val LocalChatFont: ProvidableCompositionLocal<ChatFont> = compositionLocalOf(defaultFactory = SharedLambda(9) as () -> ChatFont)

@Composable
fun chatContentFontWeight(): FontWeight = LocalChatFont.current.weight

@Composable
fun chatContentFont(): FontFamily = LocalChatFont.current.family
