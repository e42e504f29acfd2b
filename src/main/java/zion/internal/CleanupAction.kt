package zion.internal

import kotlinx.coroutines.CoroutineScope

/**
 * The blocks SettingsClickAction launches on the main thread after its group failure lines (kind 16)
 * and for the clicks it has no case for (kind 18): the view model reads its group list (16) or its
 * chat list (18) again. The start's cleanup step (StartupCoroutine) runs kind 18.
 */
class CleanupAction(private val viewModel: ChatViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: ChatViewModel) : this(viewModel, 18)

    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        when (kind) {
            16 -> viewModel.loadGroups()
            else -> viewModel.refreshConversations(false)
        }
    }
}
