package zion.internal

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.bravirel.app.tor.ZionTorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The UI start's Tor step (StartupCoroutine's runStartupTor): with Tor's setting on, Tor starts
 * ([startTorService]) unless it already runs (the process start's resume, AppInitializer) and no
 * restart is allowed; with the setting off nothing runs. No caller shows where the file's other
 * steps (state reset, syncs, push start, badge) stand in this order, so they are not run.
 */
class TorStartupCoroutine(private val context: Context, private val allowTorRestart: Boolean = false) {
    suspend fun run() {
        if (!TorDozeController.isTorEnabled(context) || TorManager.isEnabled && !allowTorRestart) return
        startTorService(context)
    }
}

private suspend fun restoreTorState(context: Context) {
    TorDozeController.resetTorState(context)
}

private suspend fun startTorService(context: Context) {
    TorDozeController.pullScheduled.set(false)
    TorDozeController.airplaneBlocked = false
    TorDozeController.initialize(context)
    TorDozeController.verified = false
    TorDozeController.bootstrapStartedAt = System.currentTimeMillis()
    ConnectivityChecker.setTorEnabled(context, true)
    TorManager.isEnabled = true
    TorManager.onNetworkAvailable()
    TorManager.markBootstrapping()
    // BOOTSTRAPPING is set before the service starts, so the state published below shows it even
    // if the start fails.
    TorDozeController.setStatus(TorState.BOOTSTRAPPING)
    PushRegistrar.startPushService(context)
    // The socket, API and HTTP client are touched only once AppServices is initialized.
    if (AppServices.initialized) {
        AppServices.socket.setOnline(false)
        AppServices.api.start()
        RelayUrls.resetHttpClient()
    }
    val intent = Intent(context, ZionTorService::class.java)
    // A failed foreground service start is caught, so publishState still runs and startup is not
    // aborted.
    runCatching { ContextCompat.startForegroundService(context, intent) }.onFailure { throwable ->
        // Report through the installed log handler, or fall back to stdout in debug mode
        if (DebugLog.enabled) {
            val handler = DebugLog.handler
            if (handler != null) {
                handler.invoke(LogLevel.ERROR, "[TOR] startForegroundService failed", throwable)
            } else if (DebugLog.enabled) {
                println("ZION_DEBUG ERROR: [TOR] startForegroundService failed")
                throwable.printStackTrace()
            }
        }
    }
    TorDozeController.publishState()
}

private suspend fun syncPendingOnStart(context: Context) {
    InboundMessages.syncPendingMessages(context, true)
}

private suspend fun syncPendingOnResume(context: Context) {
    InboundMessages.syncPendingMessages(context, true)
}

private suspend fun drainInboundOnStart(context: Context) {
    InboundMessages.syncBlobs(context.applicationContext, true)
}

private suspend fun startPushStartup(context: Context) {
    PushStartup.startup(context)
}

private suspend fun startPushStartupAgain(context: Context) {
    PushStartup.startup(context)
}

private suspend fun bootstrapSyncOnIo(context: Context) {
    // SyncBootstrapper runs on the IO dispatcher, off the caller's thread.
    withContext(Dispatchers.IO) {
        SyncBootstrapper.run(context)
    }
}

private suspend fun awaitSessionStartOnly(context: Context) {
    ZionSessionManager.awaitSessionStart(context)
}

private suspend fun refreshBadgeCount(context: Context, unreadCount: Int) {
    NotificationHelper2.refreshBadge(context, unreadCount)
}
