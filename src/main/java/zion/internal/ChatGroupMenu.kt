package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The chat header's menu entry for a group chat ([peer] names a stored group): it opens ChatHeaderMenuSheet's
 * group layout (its admin rows when this account owns the group) and the sheets its rows lead to: group details,
 * add members, and the new-admin picker of transfer-and-leave and purge-and-abandon. Leave and destroy run at once.
 * The one-to-one layout (rename, block, select, delete conversation) has no work in the build, so other chats get no entry.
 */
@Composable
fun ChatGroupMenu(viewModel: ChatViewModel, peer: String) {
    val context = LocalContext.current
    var version by remember { mutableIntStateOf(0) }
    val group = remember(peer, version, viewModel.groups.value) { GroupEventRouter.groupForConversation(context, peer) } ?: return
    val self = viewModel.phone?.trim()?.lowercase(Locale.ROOT).orEmpty()
    // The owner is the group's admin (blocksLeave: owned here or owned by this session).
    val isAdmin = group.blocksLeave(self)
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }
    var detailsOpen by remember { mutableStateOf(false) }
    var addMembersOpen by remember { mutableStateOf(false) }
    var transfer by remember { mutableStateOf<PendingTransfer?>(null) }
    val menuLabel = stringResource(R.string.chat_menu_content_description)
    Text(
        text = "⋮",
        color = zionColors().accent,
        fontSize = 20.sp,
        textAlign = TextAlign.End,
        modifier = Modifier.fillMaxWidth().semantics { contentDescription = menuLabel }
            .clickable { menuOpen = true }.padding(horizontal = 16.dp, vertical = 4.dp),
    )
    /** A leave or destroy that the server took: the group is gone here too, and the chat closes. */
    fun closeIf(done: Boolean) {
        if (done) {
            viewModel.loadGroups()
            viewModel.closeChat()
        }
    }
    val onSetTimer: (Long) -> Unit = { seconds ->
        scope.launch {
            GroupEventRouter.run(context, group.groupId, seconds.takeIf { it > 0 }?.times(1000L))
            version++
        }
    }
    if (menuOpen) {
        // The sheet is a Java composable: it is given this composition's composer. GroupChatMenuActions takes its
        // callbacks by position: details, add members, leave, purge and abandon, transfer and leave, destroy.
        ChatHeaderMenuSheetKt.ChatHeaderMenuSheet(
            false, false, false, false, false, true, isAdmin, true,
            group.messageTimerTtlMs?.takeIf { it > 0 }?.div(1000L), onSetTimer,
            { menuOpen = false }, {}, {}, {}, {}, {},
            { scope.launch { closeIf(ZionSuspendAction(group.groupId).leaveGroup(context)) } },
            { scope.launch { closeIf(ZionSuspendAction(group.groupId).destroyGroup(context)) } },
            { transfer = PendingTransfer(group.groupId, AdminTransferMode.PURGE_AND_LEAVE) },
            { transfer = PendingTransfer(group.groupId, AdminTransferMode.TRANSFER_ONLY) },
            { addMembersOpen = true },
            { detailsOpen = true },
            currentComposer, 0, 0, 0, 0,
        )
    }
    if (detailsOpen) {
        GroupDetailsScreen(group.groupId, self, group.groupName, isAdmin, { detailsOpen = false },
            { detailsOpen = false; addMembersOpen = true })
    }
    if (addMembersOpen) {
        AddGroupMembersSheet(group.groupName, ZionPairingManager.get(context).listContacts(), { addMembersOpen = false }) { ids ->
            addMembersOpen = false
            viewModel.addGroupMembers(peer, ids)
        }
    }
    transfer?.let { pending ->
        val members = group.memberTokens.map { it.trim().lowercase(Locale.ROOT) }
        val heirs = ZionPairingManager.get(context).listContacts().filter { it.sessionToken.trim().lowercase(Locale.ROOT) in members }
        GroupTransferAdminSheet(heirs, pending.mode, { transfer = null }) { newAdmin ->
            viewModel.leaveGroup(pending.groupId, newAdmin, pending.mode)
            transfer = null
        }
    }
}
