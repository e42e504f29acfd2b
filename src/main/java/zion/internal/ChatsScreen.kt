@file:JvmName("ChatsScreenKt")

package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * Home: the account's chats (pinned first, unread count after the name); a tap opens the chat, the header leads to
 * the settings and to the search sheets of HomeSearchSheets (chats, or a contact by ZN code).
 */
@Composable
fun ChatsScreen(viewModel: ChatViewModel) {
    val chats = viewModel.chatList3
    // 0: no sheet, 1: the search picker, 2: the chats search, 3: the contact search.
    var searchSheet by remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(zionTheme().strings.chatHeaderTitle))
        ScreenRow(stringResource(zionTheme().strings.settingsLabel)) { viewModel.screenState.value = LaunchState.SETTINGS }
        ScreenRow(stringResource(R.string.home_search_picker_title)) { searchSheet = 1 }
        if (chats.isEmpty()) {
            Text(
                text = stringResource(R.string.chats_empty),
                color = zionColors().textMuted,
                fontFamily = zionFont(),
                modifier = Modifier.padding(16.dp),
            )
        } else {
            LazyColumn {
                items(chats) { chat ->
                    val unread = chat.unreadCount
                    ScreenRow(if (unread > 0) "${chat.peer} ($unread)" else chat.peer) { viewModel.openChat(chat.peer) }
                }
            }
        }
    }
    when (searchSheet) {
        1 -> HomeSearchPickerSheet(onDismiss = { searchSheet = 0 }, onPrimaryClick = { searchSheet = 3 }, onSecondaryClick = { searchSheet = 2 })
        2 -> HomeChatSearchSheet(viewModel, onDismiss = { searchSheet = 0 }) { chat ->
            searchSheet = 0
            viewModel.onLocalChatSearchQueryChange("")
            viewModel.openChat(chat.peer)
        }
        3 -> HomeContactSearchSheet(viewModel) { searchSheet = 0 }
    }
}

/** A chats search result: the chat's name, then the message that matched the query (else its last message). */
@Composable
internal fun ChatPreview.ViewToUiHandler(viewModel: ChatViewModel, colors: ZionColors, onClick: (ChatPreview) -> Unit) {
    val hit = viewModel.statusMap[peer.trim().lowercase()]
    Column(modifier = Modifier.fillMaxWidth().clickable { onClick(this@ViewToUiHandler) }.padding(vertical = 10.dp)) {
        Text(viewModel.resolveDisplayName(peer), color = colors.textPrimary, fontSize = 15.sp, fontFamily = zionFont(), maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(
            hit?.label ?: lastText,
            modifier = Modifier.padding(top = 2.dp),
            color = if (hit != null) colors.statusText else colors.textSecondary,
            fontSize = 12.sp,
            fontFamily = zionFont(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
