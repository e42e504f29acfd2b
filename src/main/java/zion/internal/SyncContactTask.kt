package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** ContactGroups.syncContact's background step: processes the payloads queued for the contact. */
class SyncContactTask(
    private val appContext: Context,
    private val contactId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PendingMessageSync.processPendingFor(appContext, contactId)
    }
}
