@file:JvmName("ChatScreenKt")

package zion.internal

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The open conversation: its stored messages, newest at the bottom; back returns to the chat list. A long
 * press on a message opens its action sheet (copy, forward, reply, delete).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    val peer = viewModel.currentChatPeer()
    val messages = remember(viewModel.chatListVersion.value, peer) {
        runCatching { ChatRowRepository.getItems(context, viewModel.accountId, peer).reversed() }.getOrDefault(emptyList())
    }
    var actionTarget by remember { mutableStateOf<ZionMessage?>(null) }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(peer) { viewModel.closeChat() }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(messages) { message ->
                Text(
                    text = message.text,
                    color = zionColors().text,
                    fontFamily = zionFont(),
                    textAlign = if (message.isOutgoing) TextAlign.End else TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                        .combinedClickable(onClick = {}, onLongClick = { actionTarget = message })
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                )
            }
        }
    }
    actionTarget?.let { message ->
        // The sheet is a Java composable: it is given this composition's composer and no change flags.
        MessageActionMenuKt.MessageActionMenuSheet(
            message,
            { actionTarget = null },
            // The forward (MultiActionLambda kind 1, with its target picker) is not in the build: the row only closes the sheet.
            {},
            { viewModel.setSelectedContact(message) },
            { viewModel.deleteMessage(peer, message.id) },
            currentComposer,
            0,
        )
    }
}
