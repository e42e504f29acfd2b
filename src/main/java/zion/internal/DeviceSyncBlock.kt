package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine ViewModelActions kinds 6, 9, 13 and 16 (bodies 7, 5, 4 and 2) and
 * PairingActionHandler (body 6) launch with the view model and an id. No file shows what the
 * bodies do, so running one fails loudly instead of guessing.
 */
class DeviceSyncBlock(
    private val viewModel: ChatViewModel,
    private val id: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw UnsupportedOperationException("DeviceSyncBlock body $kind is not in the tree")
    }
}
