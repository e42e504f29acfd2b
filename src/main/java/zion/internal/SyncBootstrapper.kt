package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * The socket's account handler: on an account event the message sync is run again in the
 * background. [run] is the sync itself: the inbound queue and session inbox, when an identity exists.
 */
class SyncBootstrapper(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        val appContext = context.applicationContext ?: context
        scope.launch { runCatching { run(appContext) } }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @JvmStatic
        suspend fun run(context: Context) {
            val appContext = context.applicationContext ?: context
            AppServices.init(appContext)
            if (!IdentityStore.getInstance(appContext).hasIdentity()) return
            InboundMessages.runMessagingInitSync(appContext)
        }
    }
}
