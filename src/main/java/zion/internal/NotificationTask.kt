package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Notification work launched from the settings; kind 2 recounts the unread messages and updates the badge. */
class NotificationTask(
    private val viewModel: ChatViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 2) NotificationHelper2.refreshBadge(viewModel.appContext, null)
    }
}
