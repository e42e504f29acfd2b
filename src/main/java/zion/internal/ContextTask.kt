package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Work on a context launched from the settings; kind 7, run after the media or the offline-message setting changed,
 * sends the session's preferences to the server: media acceptance and the offline lifetime (0 while the setting is off).
 */
class ContextTask(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind != 7) return
        val token = IdentityStore.getInstance(context).getSessionToken() ?: return
        runCatching { AppServices.getApi().SyncMediaPrefsCoroutine(token, ConnectivityChecker.isOnline(context)) }
        runCatching { AppServices.getApi().SyncOfflineTtlPrefsCoroutine(token, SignalStrengthProvider.currentLevel(context) ?: 0) }
    }
}
