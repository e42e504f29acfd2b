package zion.internal

import com.bravirel.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a failed chat send on Main (ContactPairingJob, kind 1): the message [messageId] is dropped
 * from the open chat and the error is shown on the status line; a missing key or inbound queue, or
 * an error without text, shows the no-key message. [completion] is the decompiled lambda form's and
 * unused.
 */
class SendErrorHandler(
    private val viewModel: ChatViewModel,
    private val error: Exception,
    private val messageId: Long,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.contacts.removeAll { it.id == messageId }
        val text = error.message.orEmpty()
        val message =
            if (text.isBlank() || text.contains("encrypt_failed", true) || text.contains("missing_inbound_queue", true)) {
                viewModel.appContext.getString(R.string.error_encrypt_no_key)
            } else {
                text
            }
        viewModel.setStatusMessage(message)
    }
}
