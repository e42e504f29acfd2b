package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Theme names the chat input bar (ChatInputBar.kt) reads.

fun PaletteKind.isLight(): Boolean = ThemeHelper.isLight(this)

val ChatStringIds.inputHint: Int get() = chatInputPlaceholder

val ChatStringIds.inputHintReadOnly: Int get() = chatInputLockedPlaceholder

/** The theme's input radius is kept as a raw float of dp. */
@Composable
internal fun Modifier.zionClip(radius: Float): Modifier = zionClip(radius.dp)
