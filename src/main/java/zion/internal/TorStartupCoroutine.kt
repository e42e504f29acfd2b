package zion.internal

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.bravirel.app.tor.ZionTorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun restoreTorState(context: Context) {
    TorDozeController.resetTorState(context)
}

private suspend fun startTorService(context: Context) {
    TorDozeController.pullScheduled.set(false)
    TorDozeController.airplaneBlocked = false
    TorDozeController.initialize(context)
    TorDozeController.verified = false
    TorDozeController.bootstrapStartedAt = System.currentTimeMillis()
    ConnectivityChecker.register(context, true)
    TorManager.setEnabled(true)
    TorManager.enableNetwork()
    TorManager.markBootstrapping()
    // BOOTSTRAPPING is set before the service starts, so the state published below shows it even
    // if the start fails.
    TorDozeController.setStatus(TorState.BOOTSTRAPPING)
    PushRegistrar.startPushService(context)
    // The socket, API and HTTP client are touched only once AppServices is initialized.
    if (AppServices.initialized) {
        AppServices.socket.setAutoConnect(false)
        AppServices.api.flushQueue()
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
    InboundMessages.drainInboundQueue(context.applicationContext, true)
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
    NotificationHelper.refreshBadge(context, unreadCount)
}
