package com.bravirel.app.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.bravirel.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zion.internal.InboundMessages
import zion.internal.PushServiceAction
import zion.internal.ZionSessionManager
import zion.internal.launchForegroundSync
import zion.internal.launchSyncJob

/** The foreground LibrePush service: keeps the app reachable for push without Google (started by MediaPushHelper when FCM is off). */
class ZionLibrePushService : Service() {

    /** The service's sync jobs; one failed job leaves the others running, and all stop with the service. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    /** Posts the silent service notification (id 8805, the shared service channel) and goes foreground; stops itself if refused. */
    private fun promoteForeground() {
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= 26 && manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel_service_name), NotificationManager.IMPORTANCE_MIN)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(getString(R.string.notification_keepalive_title))
            .setContentText(getString(R.string.notification_keepalive_text))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .setSilent(true)
            .setShowWhen(false)
            .setGroup("zion_service_group")
            .build()
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // 512: foreground service type remoteMessaging
                ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, 512)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        promoteForeground()
        // First start: the session is started and the inbound queue pulled.
        PushServiceAction(this, 1).invoke()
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
    suspend fun runBackgroundSync() {
        ZionSessionManager.connectSocket(this)
        InboundMessages.syncBlobs(this, allowTorRestart = true)
        InboundMessages.syncPendingMessages(this, allowTorRestart = true)
    }

    companion object {
        private const val CHANNEL_ID = "zion_service_v2"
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
