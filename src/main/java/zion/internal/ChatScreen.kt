@file:JvmName("ChatScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The open conversation: its stored messages, newest at the bottom; back returns to the chat list. */
@Composable
fun ChatScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    val peer = viewModel.currentChatPeer()
    val messages = remember(viewModel.chatListVersion.value, peer) {
        runCatching { ChatRowRepository.getItems(context, viewModel.accountId, peer).reversed() }.getOrDefault(emptyList())
    }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(peer) { viewModel.closeChat() }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(messages) { message ->
                Text(
                    text = message.text,
                    color = zionColors().text,
                    fontFamily = zionFont(),
                    textAlign = if (message.isOutgoing) TextAlign.End else TextAlign.Start,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                )
            }
        }
    }
}
