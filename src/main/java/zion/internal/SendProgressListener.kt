package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The onSent callback of a chat send (ContactPairingJob, kind 3): the stored outgoing message is
 * shown in the open chat on Main, before the push, so it shows even if delivery fails.
 */
class SendProgressListener(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val text: String,
    private val viewModel: ChatViewModel,
    private val verified: Boolean,
) : (ZionMessage) -> Unit {
    override fun invoke(message: ZionMessage) {
        scope.launch(Dispatchers.Main) {
            if (viewModel.isOwnedBy(message)) viewModel.upsertContact(message, false)
        }
    }
}
