@file:JvmName("ChatScreenKt")

package zion.internal

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.bravirel.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The open conversation: its stored messages, newest at the bottom; back returns to the chat list. A long
 * press on a message opens its action sheet (copy, forward, reply, delete); in select mode (the header menu) a tap
 * picks messages to delete together.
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
    var timerOpen by remember { mutableStateOf(false) }
    var stickersOpen by remember { mutableStateOf(false) }
    val forwardState = remember { mutableStateOf<ZionMessage?>(null) }
    // The input bar's pickers, camera, received content and voice send (ChatAttachActions.kt).
    val attach = rememberChatAttachActions(viewModel)
    // A picked or shared item shows its preview; a tapped media message opens in the viewer.
    var viewerTarget by remember { mutableStateOf<ZionMessage?>(null) }
    viewModel.pickedMediaUri.value?.let { ChatMediaPreviewHost(viewModel, it); return }
    viewerTarget?.let { ChatMediaViewerScreen(it, onBack = { viewerTarget = null }, onSave = {}, onOpen = {}); return }
    // Each second, messages whose timer ran out leave the stored chat, and so the screen.
    LaunchedEffect(peer) {
        while (true) {
            delay(1000L)
            val dropped = runCatching { ChatHistory.pruneExpired(ChatHistory.INSTANCE, context, viewModel.accountId, peer, 0) }.getOrDefault(0)
            if (dropped > 0) viewModel.chatListVersion.value++
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(viewModel.displayNameFor(peer)) { viewModel.closeChat() }
        // A group chat's header menu (ChatHeaderMenuSheet) and the group sheets it opens.
        ChatGroupMenu(viewModel, peer)
        // The chat's result or error line (setStatusMessage): a refused send, block or group action.
        viewModel.statusMessage.value?.let { Text(it, color = zionColors().text, fontFamily = zionFont(), modifier = Modifier.padding(horizontal = 16.dp)) }
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(messages) { message ->
                // A swipe to the right picks the message to reply to, as the action sheet's reply does.
                // In select mode a tap picks or drops the message (TimedActionHandler kind 0); a picked one is marked.
                val picked = if (message.id in viewModel.selectedIds) Modifier.background(zionColors().accent.copy(alpha = 0.25f)) else Modifier
                SwipeToReplyContainer(enabled = true, onReply = { viewModel.setSelectedContact(message) }, modifier = picked) {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .combinedClickable(onClick = { if (viewModel.isSelecting()) viewModel.toggleSelection(message.id) else if (message.mediaKind != null) viewerTarget = message }, onLongClick = { actionTarget = message })
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        contentAlignment = if (message.isOutgoing) Alignment.CenterEnd else Alignment.CenterStart,
                    ) {
                        // Media show in their bubble (a relay file is downloaded there); a link in a text asks first
                        // (ExternalLinkWarningDialog below), and with external links blocked in the settings a text stays plain.
                        if (message.mediaKind != null) ZionMediaBubbleContent(message, color = zionColors().text)
                        else LinkifiedMessageText(message.text, zionColors().text, plainText = viewModel.blockExternalLinks.value, onLinkClick = { viewModel.errorCode.value = it })
                    }
                }
            }
        }
        // Select mode's Delete: the picked messages leave the chat, and the peer is sent each one's delete frame (cleanUpChats).
        if (viewModel.isSelecting()) {
            TextButton(onClick = { viewModel.viewModelScope.launch { viewModel.cleanUpChats(context, messages.map(::MessageRow), ArrayList(viewModel.selectedIds)) } }) {
                Text(text = stringResource(R.string.button_delete), color = zionColors().danger, fontFamily = zionFont())
            }
        }
        forwardState.value?.let { message ->
            // The forward's target picker (no file holds it): the account's other chats; a pick is MultiActionLambda kind 1.
            for (target in viewModel.chatList3.filter { it.peer != peer }) {
                TextButton(onClick = { MessageForwardLambda(viewModel, message, target, forwardState).invoke() }) {
                    Text(text = target.title ?: viewModel.displayNameFor(target.peer), color = zionColors().text, fontFamily = zionFont())
                }
            }
        }
        // The input bar's timer button opens the chat's message timer choices.
        if (timerOpen) MessageTimerRow(viewModel) { timerOpen = false }
        // A pick, capture or received item opens its preview; a voice note goes out on its own. Text sending follows the input action
        // (DeferredAction kind 12): blank input stays; other input is cleared, even when the send is refused. A reply
        // goes out under the quote of the message picked to reply to (quoteReply).
        ChatInputBar(
            text = viewModel.draftInput.value,
            onTextChange = { viewModel.draftInput.value = it },
            canSend = !viewModel.isSubscriptionBlocked,
            isSending = attach.sending.value,
            attachmentsEnabled = true,
            showEphemeralToggle = true,
            ephemeralEnabled = viewModel.chatExpiry.value != null,
            onSend = {
                val input = viewModel.draftInput.value
                if (input.isNotBlank()) {
                    if (BlockStore.isBlocked(context, viewModel.activeChatId, peer)) {
                        viewModel.setStatusMessage(context.getString(R.string.error_blocked_cannot_send, viewModel.displayNameFor(peer)))
                    } else {
                        viewModel.sendChatMessage(peer, viewModel.quoteReply(context, input.trim()), true)
                    }
                    viewModel.draftInput.value = ""
                }
            },
            onPickImageFromGallery = attach.pickImage,
            onTakePhoto = attach.takePhoto,
            onPickVideoFromGallery = attach.pickVideo,
            onPickDocument = attach.pickDocument,
            onAttachSticker = { stickersOpen = true },
            onEphemeralToggle = { timerOpen = !timerOpen },
            onContentReceived = attach.receive,
            onContentReceivedWithType = { uri, _ -> attach.receive(uri) },
            onVoicePreviewSend = { bytes, _ -> attach.sendVoice(bytes) },
            onVoiceSend = attach.sendVoice,
            context = context,
        )
    }
    // The picked sticker goes out as the bar's media do (ChatViewModel.sendMedia), with no MIME type: the send takes such a picture as a sticker.
    if (stickersOpen) StickerPickerSheet(onDismiss = { stickersOpen = false }, onCancel = { stickersOpen = false }, onStickerClick = { key ->
        viewModel.sendMedia(Uri.EMPTY, null, "", null, context.assets.open("stickers/$key.png").use { it.readBytes() }, null, {}, null)
    })
    // Continue opens the link (LambdaDispatcher2 kind 3: openUri, then the pending link is cleared).
    viewModel.errorCode.value?.let { url ->
        val uriHandler = LocalUriHandler.current
        ExternalLinkWarningDialog(onConfirm = { uriHandler.openUri(url); viewModel.errorCode.value = null }, onDismiss = { viewModel.errorCode.value = null })
    }
    actionTarget?.let { message ->
        // The sheet is a Java composable: it is given this composition's composer and no change flags.
        MessageActionMenuKt.MessageActionMenuSheet(
            message,
            { actionTarget = null },
            // Forward opens the target picker.
            { forwardState.value = message },
            { viewModel.setSelectedContact(message) },
            { viewModel.deleteMessage(peer, message.id) },
            currentComposer,
            0,
        )
    }
}
