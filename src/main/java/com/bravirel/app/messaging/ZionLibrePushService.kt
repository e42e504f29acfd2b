package com.bravirel.app.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zion.internal.PushServiceAction
import zion.internal.launchForegroundSync
import zion.internal.launchSyncJob
import zion.internal.pushServiceSyncLoop

/** The foreground LibrePush service: keeps the app reachable for push without Google (started by MediaPushHelper when FCM is off). */
class ZionLibrePushService : Service() {

    /** The service's sync jobs; one failed job leaves the others running, and all stop with the service. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    /** Goes foreground under the shared silent service notification (id 8805; type remoteMessaging). */
    private fun promoteForeground() = promoteServiceForeground(NOTIFICATION_ID, 512)

    override fun onCreate() {
        super.onCreate()
        promoteForeground()
        // First start: the session is started and the inbound queue pulled.
        PushServiceAction(this, 1).invoke()
        // Then a sync pass every 10 s (15 s over Tor; 60 s/120 s in battery saver) while the service runs.
        scope.launch { pushServiceSyncLoop(this@ZionLibrePushService) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        promoteForeground()
        // Every start (a wake included) pulls the session inbox and the payloads still queued.
        PushServiceAction(this, 0).invoke()
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** One background sync pass: reopens the session's event stream when it is down, then pulls the inbound queue and the session inbox. */
    suspend fun runBackgroundSync() = syncPass(this)

    companion object {
        private const val NOTIFICATION_ID = 8805

        /** Starts the service in the foreground. */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, ZionLibrePushService::class.java))
        }

        /** Runs the pending-message sync (PushServiceCoroutine's launchSyncJob) in the service's scope. */
        @JvmStatic
        fun launchSyncJob(service: ZionLibrePushService): Job = service.scope.launch { this.launchSyncJob(service) }

        /** Runs the session start and the inbound-queue sync (PushServiceCoroutine's launchForegroundSync) in the service's scope. */
        @JvmStatic
        fun launchForegroundSync(service: ZionLibrePushService): Job = service.scope.launch { this.launchForegroundSync(service) }
    }
}
