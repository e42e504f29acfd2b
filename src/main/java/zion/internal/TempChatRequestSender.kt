/*
 * Chat-sending helpers: one forwards a temporary-chat request and moves to the peer's chat, one
 * tracks and relays an ephemeral send, and one sends with defaults, passing exceptions to a
 * failure handler.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun sendTempChatRequest(
    viewModel: ChatViewModel,
    currentChatId: String,
    peerId: String,
    chatId: String,
    expiresAt: Long
) {
    val requestContent = ChatProtocol.tempChatRequestKey(peerId, chatId, expiresAt)
    viewModel.forwardMessage(currentChatId, requestContent)
    viewModel.activeQuery.value = viewModel.getStringFormatted(R.string.temp_chat_request_sent, chatId)
    viewModel.resetSession()
    viewModel.openChat(peerId)
}

private suspend fun deliverRequest(
    engine: ChatEngine,
    requestId: String,
    chatId: String,
    originalId: Long
) {
    // Any failure from tracking or relaying is discarded, so callers see no error, and if track
    // throws, sendEphemeral is skipped.
    runCatching {
        engine.deliveryTracker.track(requestId, originalId)
        engine.relay.sendEphemeral(chatId, requestId, originalId)
    }
}

private suspend fun sendWithDefaults(
    ctx: Context,
    peerId: String,
    message: OutgoingMessage,
    executor: ChatViewModel,
    startMs: Long
) {
    try {
        GroupEventRouter.sendMessageWithDefaults(
            ctx,
            peerId,
            message,
            callback = ActionHandler(executor = executor, requestId = startMs)
        )
    } catch (e: Exception) {
        // The failure handler runs on the main dispatcher and receives the same startMs given to
        // ActionHandler as requestId.
        withContext(Dispatchers.Main.immediate) {
            EncryptFailureHandler.handle(executor, e, startMs)
        }
    }
}
