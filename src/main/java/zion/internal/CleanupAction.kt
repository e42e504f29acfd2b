package zion.internal

import kotlinx.coroutines.CoroutineScope

/**
 * The blocks SettingsClickAction launches on the main thread after its group failure lines (kind 16)
 * and for the clicks it has no case for (kind 18): the view model reads its group list (16) or its
 * chat list (18) again.
 */
class CleanupAction(private val viewModel: ChatViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            16 -> viewModel.loadGroups()
            else -> viewModel.refreshConversations(false)
        }
    }
}
