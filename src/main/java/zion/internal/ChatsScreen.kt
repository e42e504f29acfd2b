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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The durations a temporary chat can be started with (ms): 1 hour, 24 hours, 7 days; the first is preselected. */
@JvmField
val durationOptions: List<Long> = listOf(3_600_000L, 86_400_000L, 604_800_000L)

/**
 * Home: the account's chats (pinned first, unread count after the name); a tap opens the chat, the header leads to
 * the settings and to the search sheets of HomeSearchSheets (chats, or a contact by ZN code).
 */
@Composable
fun ChatsScreen(viewModel: ChatViewModel) {
    val chats = viewModel.chatList3
    // 0: no sheet, 1: the search picker, 2: the chats search, 3: the contact search.
    var searchSheet by remember { mutableIntStateOf(0) }
    var createGroupOpen by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(zionTheme().strings.chatHeaderTitle))
        // The licence or subscription expiry warning (ChatViewModel.updateEntitlementState), until dismissed.
        EntitlementExpiryHomeBanner(viewModel, Modifier.padding(horizontal = 16.dp))
        ScreenRow(stringResource(zionTheme().strings.settingsLabel)) { viewModel.screenState.value = LaunchState.SETTINGS }
        ScreenRow(stringResource(R.string.home_search_picker_title)) { searchSheet = 1 }
        // The temporary-chat entry and its start dialog (contact and duration).
        TempChatStartDialog(viewModel)
        // New group: the sheet when groups are on, else the reason on the status line (MultiActionLambda kind 2's work).
        val groupsOff = stringResource(R.string.group_create_disabled)
        ScreenRow(stringResource(R.string.group_create_title)) {
            if (viewModel.isGroupInviteEnabled()) createGroupOpen = true else viewModel.setStatusMessage(groupsOff)
        }
        // Add a contact by its id: the field (ActionHandler2 kind 13), whose Send runs DeferredAction kind 14's step.
        ScreenRow(stringResource(R.string.dialog_new_contact_title)) { viewModel.addContactOpen.value = !viewModel.addContactOpen.value }
        if (viewModel.addContactOpen.value) {
            OutlinedTextField(value = viewModel.peerIdInput.value, onValueChange = { ActionHandler2(viewModel, 13).invoke(it) }, singleLine = true,
                label = { Text(stringResource(R.string.dialog_send_pairing_title)) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
            ScreenRow(stringResource(R.string.dialog_send_pairing_confirm)) { requestContact(viewModel, viewModel.peerIdInput.value) }
        }
        // The home's result or error line (setStatusMessage), as the settings show theirs.
        viewModel.statusMessage.value?.let { Text(it, color = zionColors().text, fontFamily = zionFont(), modifier = Modifier.padding(horizontal = 16.dp)) }
        // The account's groups that have no message yet (a group just made): a row each, opening its chat.
        LaunchedEffect(viewModel) { viewModel.loadGroups() }
        for (group in viewModel.groups.value.filter { g -> chats.none { it.peer == g.toGroupTopic() } }) {
            ScreenRow(group.groupName) { viewModel.openChat(group.toGroupTopic()) }
        }
        ChatListSections(viewModel, chats)
    }
    if (createGroupOpen) {
        CreateGroupSheet(ZionPairingManager.get(LocalContext.current).listContacts(), { createGroupOpen = false }) { name, ids ->
            createGroupOpen = false
            viewModel.createGroup(name, ids)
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

/**
 * The add-contact field's Send (DeferredAction kind 14): a contact's id opens its chat; a request already sent or
 * received is named; else pairRequestSuspend sends the pairing request.
 */
private fun requestContact(viewModel: ChatViewModel, input: String) {
    val peer = input.trim().lowercase(java.util.Locale.ROOT)
    val context = viewModel.appContext
    val state = BlockStore.getState(context, viewModel.activeChatId, peer)
    when {
        viewModel.isTrusted(peer) -> viewModel.openChat(peer)
        state == ContactState.PENDING_OUT -> viewModel.setStatusMessage(viewModel.getStringFormatted(R.string.error_request_already_sent, peer))
        state == ContactState.PENDING_IN -> viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_use_incoming_actions))
        peer.isBlank() -> viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_nickname_invalid))
        else -> viewModel.viewModelScope.launch { pairRequestSuspend(viewModel, context, peer) }
    }
}

/** The content of the home's pairing button: a hexagon. */
@Composable
fun PairingHexFabItem(colors: ZionColors) {
    Text("⬡", color = colors.onFab, fontSize = 22.sp)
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

/**
 * The list under the header: the requests waiting for an answer, each section with its header only when it has rows
 * (temporary-chat requests and incoming pairing requests with Accept and Reject, sent pairing requests with Cancel,
 * LazyItemContent2's rows), then
 * the chats, or the empty placeholder. A long press on a chat offers to pin it to the top (or unpin it).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatListSections(viewModel: ChatViewModel, chats: List<ChatPreview>) {
    val context = LocalContext.current
    val tempRequests = remember(viewModel.chatListVersion.value) { viewModel.tempChatRequests() }
    val incoming = viewModel.incomingPairingRequest
    val sent = viewModel.blockedMembers
    var pinMenuFor by remember { mutableStateOf<String?>(null) }
    // A pinned chat being dragged by its handle (ChatDragHandler), and the height of a chat row (one place of the drag).
    val pinDrag = remember { mutableStateOf<PendingEntries?>(null) }
    var rowHeight by remember { mutableFloatStateOf(0f) }
    val pinnedKeys = chats.filter { it.isPinned }.map { it.peer.trim().lowercase(java.util.Locale.ROOT) }
    LaunchedEffect(viewModel) { viewModel.installPairingReceiver() }
    // Pulling the list down reloads it and runs the contact sync, as one the user asked for.
    PullToRefreshBox(isRefreshing = false, onRefresh = { viewModel.refreshConversations(true) }, modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            if (tempRequests.isNotEmpty()) {
                item { RequestSectionHeader(stringResource(R.string.section_temp_incoming)) }
                items(tempRequests) { request ->
                    RequestRow("${viewModel.displayNameFor(request.contactId)} · ${request.tempCode}") {
                        RequestAction(stringResource(R.string.temp_chat_accept), zionColors().accent, true) { viewModel.acceptTempChat(request.lane) }
                        RequestAction(stringResource(R.string.temp_chat_reject), zionColors().error, false) { viewModel.rejectTempChat(request.lane) }
                    }
                    showSectionDivider()
                }
            }
            if (incoming != null) {
                item { RequestSectionHeader(stringResource(R.string.section_incoming)) }
                item {
                    RequestRow(incoming.nickname.ifBlank { incoming.fromSessionToken }) {
                        RequestAction(stringResource(R.string.button_accept), zionColors().green, true) { viewModel.acceptIncomingPairing() }
                        RequestAction(stringResource(R.string.button_reject), zionColors().dim, false) { viewModel.rejectIncomingPairing() }
                    }
                    showSectionDivider()
                }
            }
            if (sent.isNotEmpty()) {
                item { RequestSectionHeader(stringResource(R.string.section_outbound)) }
                items(sent.size) { index -> LazyItemContent2(sent, viewModel).invoke(this, index, currentComposer, 0) }
            }
            if (chats.isEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.chats_empty),
                        color = zionColors().textMuted,
                        fontFamily = zionFont(),
                        modifier = Modifier.padding(16.dp),
                    )
                }
            } else {
                items(chats) { chat ->
                    val unread = chat.unreadCount
                    val drag = pinDrag.value
                    // A pinned chat has a drag handle: dragging it moves the chat among the pinned ones; letting go saves
                    // the order (ActionThunk kind 1: ConfigNotifier.save, then the list reloads).
                    Row(modifier = Modifier.fillMaxWidth().onSizeChanged { rowHeight = it.height.toFloat() }
                        .graphicsLayer { translationY = if (drag != null && drag.peer == chat.peer) drag.offset else 0f }) {
                    val name = viewModel.displayNameFor(chat.peer)
                    Text(
                        text = if (unread > 0) "$name ($unread)" else name,
                        color = zionColors().text,
                        fontSize = 15.sp,
                        fontFamily = zionFont(),
                        modifier = Modifier.weight(1f)
                            .combinedClickable(onLongClick = { pinMenuFor = chat.peer }) { viewModel.openChat(chat.peer) }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                    )
                    if (chat.isPinned) {
                        Text("≡", color = zionColors().dim, fontSize = 18.sp, modifier = Modifier
                            .pointerInput(chat.peer, pinnedKeys, rowHeight) {
                                detectVerticalDragGestures(onDragEnd = { ActionThunk(pinDrag, viewModel).invoke() }, onDragCancel = { pinDrag.value = null }) { change, dy ->
                                    change.consume()
                                    ChatDragHandler(pinnedKeys, chat, rowHeight, pinDrag).invoke(dy)
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp))
                    }
                    }
                    if (pinMenuFor == chat.peer) {
                        ZionSheetActionRow(
                            text = stringResource(if (chat.isPinned) R.string.chat_unpin_from_top else R.string.chat_pin_to_top),
                            onClick = {
                                pinMenuFor = null
                                ChatPins.setPinned(context, viewModel.activeChatId, chat.peer, !chat.isPinned)
                                viewModel.refreshConversations(false)
                            },
                            tint = if (chat.isPinned) zionColors().accent else zionColors().neutral,
                            icon = if (chat.isPinned) "✓" else "📌",
                        )
                    }
                }
            }
        }
        // The pairing button: my pairing code and QR, pairing by QR, ZN code or token (PairingScreen).
        FloatingActionButton(onClick = { viewModel.screenState.value = LaunchState.PAIRING }, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            containerColor = zionColors().fab, contentColor = zionColors().onFab) { PairingHexFabItem(zionColors()) }
    }
}

@Composable
private fun RequestSectionHeader(title: String) {
    Text(title, color = zionColors().dim, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = zionFont(),
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp))
}

/** A request's row: who sent it (or to whom it went), then its actions. */
@Composable
private fun RequestRow(name: String, actions: @Composable RowScope.() -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(name, color = zionColors().text, fontSize = 15.sp, fontFamily = zionFont(), maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        actions()
    }
}

@Composable
private fun RequestAction(label: String, color: Color, bold: Boolean, onClick: () -> Unit) {
    Text(label, color = color, fontSize = 10.sp, fontWeight = if (bold) FontWeight.Bold else null, fontFamily = zionFont(),
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp))
}

/** LazyItemContent2's row: a sent pairing request, the peer's name, and its Cancel. */
@Composable
fun showPendingOutRow(peer: String, viewModel: ChatViewModel, onCancel: () -> Unit) {
    RequestRow(viewModel.displayNameFor(peer)) {
        RequestAction(stringResource(R.string.button_cancel), zionColors().warning, true, onCancel)
    }
}

/** The line under each request row. */
@Composable
fun showSectionDivider() {
    HorizontalDivider(color = zionColors().dim.copy(alpha = 0.3f))
}
