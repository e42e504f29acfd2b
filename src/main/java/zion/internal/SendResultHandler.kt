package zion.internal

import android.content.Context
import com.bravirel.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Handles the result of a chat send on Main (ContactPairingJob): a delivered message [messageId] is
 * marked sent in the history of the chat [token] and in the open chat; a peer that cannot be
 * reached is reported on the status line. [completion] is the decompiled lambda form's and unused.
 */
class SendResultHandler(
    private val result: SendResult,
    private val viewModel: ChatViewModel,
    private val messageId: Long,
    private val text: String,
    private val token: String,
    private val context: Context,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (result.delivered) {
            ZionPushSender.updateMessageFlags(context, token, messageId)
            val index = viewModel.contacts.indexOfFirst { it.id == messageId && it.isOutgoing }
            if (index >= 0) viewModel.contacts[index] = viewModel.contacts[index].copy(sent = true)
        } else if (result.peerUnreachable) {
            viewModel.setStatusMessage(context.getString(R.string.error_reconnect_required))
        }
    }
}
