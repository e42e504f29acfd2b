package zion.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The view model's update on the main thread once GroupCreateLambda (variant 1) has created [group]: the stored
 * groups and the chat list are read again, so the new group shows in the home list.
 */
class RainUpdateCoroutine(
    private val viewModel: ChatViewModel,
    @Suppress("UNUSED_PARAMETER") group: ZionGroup,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadGroups()
        viewModel.resetSession()
    }
}
