package zion.internal

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class SessionConnectTask internal constructor(private val context: Context) {

    public suspend fun connect() {
        ZionSessionManager.awaitSessionRefresh(this.context)
        val appContext = this.context.applicationContext
        var sessionToken = ZionSessionManager.getRemoteToken(appContext)
            ?: IdentityStore.getInstance(appContext).sessionToken
        var attempts = 0
        // At most 10 retries: 10 × 50 ms = 0.5 s with Tor disabled, 10 × 200 ms = 2 s otherwise.
        var retryGapMillis = if (TorManager.isDisabled()) 50L else 200L
        // Retry the token lookup a bounded number of times before giving up.
        while ((sessionToken == null || sessionToken.isBlank()) && attempts < 10) {
            delay(retryGapMillis)
            sessionToken = ZionSessionManager.getRemoteToken(appContext)
                ?: IdentityStore.getInstance(appContext).sessionToken
            attempts++
        }
        // If there is still no token after the retries, return without connecting.
        if (sessionToken != null && !sessionToken.isBlank()) {
            if (!ClientSupport.isConnectDeferred() && !ClientSupport.isConnectSuspended() && !ClientSupport.isConnectDisabled()) {
                MediaPushHelper.logSocket("Connecting via ensureSessionAndConnect")
                AppServices.init(appContext)
                // Without a stored session token, connect at once and skip the refresh.
                if (!ZionSessionManager.hasSessionToken(appContext)) {
                    AppServices.socket.connect(sessionToken)
                    return
                }
                val now = System.currentTimeMillis()
                // Skip the IO refresh if the last one ran within ten minutes.
                if (now - ZionSessionManager.lastSyncMillis < 600_000L) {
                    AppServices.socket.connect(sessionToken)
                    return
                }
                // Each refresh step's failure is swallowed separately, so the other step and the
                // connect still run.
                try {
                    val identity = IdentityStore.getInstance(appContext)
                    withContext(Dispatchers.IO, StartupLoaderTask(identity))
                } catch (ignored: Throwable) {
                }
                try {
                    val identity = IdentityStore.getInstance(appContext)
                    withContext(Dispatchers.IO, RelayHealthCheck(identity))
                } catch (ignored: Throwable) {
                }
                // This is stamped even if both steps failed, so the next refresh waits another ten
                // minutes.
                ZionSessionManager.lastSyncMillis = now
                AppServices.socket.connect(sessionToken)
            }
        }
    }
}
