package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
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
 * Other chats get the one-to-one layout ([ChatContactMenu]).
 */
@Composable
fun ChatGroupMenu(viewModel: ChatViewModel, peer: String) {
    val context = LocalContext.current
    var version by remember { mutableIntStateOf(0) }
    val group = remember(peer, version, viewModel.groups.value) { GroupEventRouter.groupForConversation(context, peer) }
    if (group == null) {
        if (!GroupStore.isGroupReference(peer)) ChatContactMenu(viewModel, peer)
        return
    }
    val self = viewModel.phone?.trim()?.lowercase(Locale.ROOT).orEmpty()
    // The owner is the group's admin (blocksLeave: owned here or owned by this session).
    val isAdmin = group.blocksLeave(self)
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }
    var detailsOpen by remember { mutableStateOf(false) }
    var addMembersOpen by remember { mutableStateOf(false) }
    var transfer by remember { mutableStateOf<PendingTransfer?>(null) }
    MenuEntry(Modifier.fillMaxWidth()) { menuOpen = true }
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
            { menuOpen = false }, {}, {}, {}, {}, { toggleSelectMode(viewModel) },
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

/** The header's menu entry (⋮). */
@Composable
private fun MenuEntry(modifier: Modifier, onClick: () -> Unit) {
    val menuLabel = stringResource(R.string.chat_menu_content_description)
    Text(
        text = "⋮",
        color = zionColors().accent,
        fontSize = 20.sp,
        textAlign = TextAlign.End,
        modifier = modifier.semantics { contentDescription = menuLabel }
            .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

/** The sheet's "Select messages" / "Exit selection": ChatScreen's select mode starts or ends with nothing picked. */
private fun toggleSelectMode(viewModel: ChatViewModel) {
    viewModel.selecting.value = !viewModel.selecting.value
    viewModel.selectedIds.clear()
}

/**
 * A one-to-one chat's header: its notifications switch (OFF offers the mute durations, [durationOptions]; a pick or ON
 * is ActionHandler2 kind 5) and the menu entry, which opens ChatHeaderMenuSheet's one-to-one layout: rename (the
 * dialog below), block / unblock (SettingsActionHandler kind 4 / 5), select messages (ChatScreen's select mode) and
 * delete conversation (SettingsActionHandler kind 1; the chat is gone, so it closes).
 */
@Composable
private fun ChatContactMenu(viewModel: ChatViewModel, peer: String) {
    val context = LocalContext.current
    var menuOpen by remember { mutableStateOf(false) }
    var muteOpen by remember { mutableStateOf(false) }
    var muteVersion by remember { mutableIntStateOf(0) }
    val muted = remember(peer, muteVersion) { NotificationHelper2.isMuted(context, peer) }
    // SettingsActionHandler clears this state after each action; nothing else reads it here.
    val handlerState = remember { mutableStateOf<Any?>(null) }
    // The block of the chat's contact (a temp lane's contact for a lane), as SettingsActionHandler kinds 4/5 store it.
    val blocked = remember(peer, viewModel.chatListVersion.value) {
        BlockStore.isBlocked(context, viewModel.activeChatId, TempLaneStore.resolveContactId(context, viewModel.activeChatId, peer.trim().lowercase(Locale.ROOT)))
    }
    fun mute(until: Long?) {
        ActionHandler2(viewModel, 5).invoke(until)
        muteOpen = false
        muteVersion++
    }
    Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        NotificationOnOffControl(!muted, { on -> if (on) mute(null) else muteOpen = true })
        MenuEntry(Modifier.weight(1f)) { menuOpen = true }
    }
    if (muteOpen) {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            for (option in durationOptions) {
                TextButton(onClick = { mute(System.currentTimeMillis() + option) }) {
                    Text(text = durationLabel(option), color = zionColors().accent, fontFamily = zionFont())
                }
            }
        }
    }
    if (menuOpen) {
        ChatHeaderMenuSheetKt.ChatHeaderMenuSheet(
            blocked, viewModel.isSelecting(), false, false, false, false, false, true, null, null,
            { menuOpen = false },
            { viewModel.setDraftText(peer) },
            { SettingsActionHandler(viewModel, handlerState, if (blocked) 5 else 4).invoke() },
            {
                SettingsActionHandler(viewModel, handlerState, 1).invoke()
                viewModel.closeChat()
            },
            {}, { toggleSelectMode(viewModel) }, {}, {}, {}, {}, {}, {},
            currentComposer, 0, 0, 0, 0,
        )
    }
    if (viewModel.draftText.value == peer) {
        // Save runs LambdaDispatcher2 kind 20's steps: renameContact2 with the typed name, then setDraftText(null).
        val name = remember(peer) { mutableStateOf("") }
        val original = remember(peer) { viewModel.findNickname(peer) }
        ZionFormSheet(
            onDismiss = { viewModel.setDraftText(null) },
            title = stringResource(R.string.action_rename),
            confirmText = stringResource(R.string.button_save),
            onConfirm = {
                viewModel.renameContact2(peer, name.value)
                viewModel.setDraftText(null)
            },
        ) {
            if (!original.isNullOrBlank()) {
                Text(stringResource(R.string.dialog_rename_contact_original, original), color = zionColors().dim, fontFamily = zionFont(), fontSize = 10.sp)
            }
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                placeholder = { Text(stringResource(R.string.dialog_rename_contact_placeholder), color = zionColors().dim, fontFamily = zionFont()) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
