package zion.internal

import android.content.Context
import com.bravirel.app.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine ChatInputHandler kind 0 launches once a temp lane is stored: the request frame
 * ("ZION::TEMP_CHAT::REQ|lane|code|expiresAt") goes to [contact], the notice names the code, the chat
 * list reloads and the lane's chat opens. Its body is TempChatRequestSender.kt's `sendTempChatRequest`
 * (that file stays out; its other functions need names no file shows).
 */
class TempChatRequestSender(
    private val viewModel: ChatViewModel,
    private val contact: String,
    private val lane: String,
    private val code: String,
    private val expiresAt: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val requestContent = ZionProtocol.tempChatRequestKey(lane, code, expiresAt)
        viewModel.forwardMessage(contact, requestContent)
        viewModel.activeQuery.value = viewModel.getStringFormatted(R.string.temp_chat_request_sent, code)
        // The session is reset before the lane's chat opens, so the chat does not inherit the old session.
        viewModel.resetSession()
        viewModel.openChat(lane)
    }
}

/**
 * A contact's temp-chat request frame (REQ) waits as an incoming lane (PENDING_IN, not started here) until it
 * is answered (ChatViewModel.acceptTempChat / rejectTempChat); other frames are left alone.
 */
fun keepTempChatRequest(context: Context, account: String, contactId: String, frame: String) {
    val request = ZionProtocol.parseTempChat(frame)?.takeIf { it.type == "REQ" } ?: return
    val code = request.chatId ?: return
    val now = System.currentTimeMillis()
    TempLaneStore.saveLane(context, account, request.payload, contactId, (request.expiresAt ?: now) - now, code, TransitionState.PENDING_IN, false, now)
}
