@file:JvmName("ChatsScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravirel.app.R

/** Home: the account's chats (unread count after the name); a tap opens the chat, the header leads to the settings. */
@Composable
fun ChatsScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    val version = viewModel.chatListVersion.value
    val peers = remember(version, viewModel.accountId) {
        runCatching { ChatStore(context, 0).getPeers(viewModel.accountId).toList() }.getOrDefault(emptyList())
    }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(zionTheme().strings.chatHeaderTitle))
        ScreenRow(stringResource(zionTheme().strings.settingsLabel)) { viewModel.screenState.value = LaunchState.SETTINGS }
        if (peers.isEmpty()) {
            Text(
                text = stringResource(R.string.chats_empty),
                color = zionColors().textMuted,
                fontFamily = zionFont(),
                modifier = Modifier.padding(16.dp),
            )
        } else {
            LazyColumn {
                items(peers) { peer ->
                    val unread = remember(version, peer) {
                        runCatching { ChatStore(context, 0).unreadCount(viewModel.accountId, peer) }.getOrDefault(0)
                    }
                    ScreenRow(if (unread > 0) "$peer ($unread)" else peer) { viewModel.openChat(peer) }
                }
            }
        }
    }
}
