package zion.internal

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The open chat's message timer choices (TimeoutOptions: off, 15s, 30s, 1m, 2m), one button each, the chosen one
 * lit; it stands for ChatMessageKt.chatScreenRowSection, which no file holds. A pick is LambdaDispatcher2 kind 4
 * (that file cannot compile): only a positive duration is kept as the chat's timer (else none), then [onClose].
 */
@Composable
fun MessageTimerRow(viewModel: ChatViewModel, onClose: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        for (option in TimeoutOptions.getOptions().filterIsInstance<ReactionItem>()) {
            TextButton(onClick = {
                val expiresAt = option.expiresAt
                viewModel.setExpiry(if (expiresAt != null && expiresAt > 0) expiresAt else null)
                onClose()
            }) {
                Text(
                    text = option.label,
                    color = if (viewModel.chatExpiry.value == option.expiresAt) zionColors().green else zionColors().dim,
                    fontFamily = zionFont(),
                    fontSize = 12.sp,
                )
            }
        }
    }
}
