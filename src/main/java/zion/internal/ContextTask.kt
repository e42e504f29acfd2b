package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Work on a context launched from the settings; kind 7 refreshes the session after the offline-message setting changed. */
class ContextTask(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 7) runCatching { ZionSessionManager.awaitSessionRefresh(context) }
    }
}
