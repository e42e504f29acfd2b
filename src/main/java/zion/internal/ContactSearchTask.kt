package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine ViewModelActions kind 5 launches (body 3) for the open chat's peer. No file shows
 * what the body does, so running it fails loudly instead of guessing.
 */
class ContactSearchTask(
    private val viewModel: ChatViewModel,
    private val contactId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw UnsupportedOperationException("ContactSearchTask body $kind is not in the tree")
    }
}
