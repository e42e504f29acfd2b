package com.bravirel.app.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.bravirel.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zion.internal.CoroutineUtils
import zion.internal.InboundMessages
import zion.internal.MessageServiceJob
import zion.internal.MessageServiceSyncLambda
import zion.internal.messageServiceSyncLoop
import zion.internal.NotificationHelper2
import zion.internal.ZionSessionManager

/** The foreground service that keeps messages in sync (the action com.bravirel.app.SYNC asks for a sync pass). */
class ZionMessageService : Service() {
    /** The service's sync jobs; one failed job leaves the others running, and all stop with the service. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    /** Goes foreground under the shared silent service notification (id 8803, as the keep-alive service; type dataSync). */
    private fun promoteForeground() = promoteServiceForeground(8803, 1)

    override fun onCreate() {
        super.onCreate()
        promoteForeground()
        // The session handlers are installed and the event stream opened (variant 0: messaging init).
        @Suppress("UNCHECKED_CAST")
        CoroutineUtils.launch(scope, null, null, MessageServiceSyncLambda(this, null, 0) as Function2<CoroutineScope, Continuation<Unit>, Any?>, 3)
        // Then a sync pass every 10 s (15 s over Tor; 60 s/120 s in battery saver) while the service runs.
        scope.launch { messageServiceSyncLoop(this@ZionMessageService) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        promoteForeground()
        // A sync request (a wake) pulls the session inbox and the queued payloads; any other start
        // waits for paused auth, starts the session and pulls the inbound queue.
        val kind = if (intent?.action == "com.bravirel.app.SYNC") 1 else 0
        scope.launch { MessageServiceJob(this@ZionMessageService, kind).run() }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** One background sync pass: reopens the session's event stream when it is down, then pulls the inbound queue and the session inbox. */
    suspend fun runBackgroundSync() = syncPass(this)

    companion object {
        /** Starts the message service; a start the system refuses (app in the background) is dropped. */
        @JvmStatic
        fun start(context: Context) {
            runCatching { context.startService(Intent(context, ZionMessageService::class.java)) }
        }

        /** Asks the message service for a sync pass (action com.bravirel.app.SYNC); a refused start is dropped. */
        @JvmStatic
        fun startSyncService(context: Context) {
            runCatching { context.startService(Intent(context, ZionMessageService::class.java).setAction("com.bravirel.app.SYNC")) }
        }
    }
}

/** One background sync pass: reopens the session's event stream when it is down, then pulls the inbound queue and the session inbox. */
internal suspend fun syncPass(context: Context) {
    ZionSessionManager.connectSocket(context)
    InboundMessages.syncBlobs(context, allowTorRestart = true)
    InboundMessages.syncPendingMessages(context, allowTorRestart = true)
}

/** Goes foreground under the shared silent service notification with [id] and, from API 29, the service [type]; stops the service if refused. */
internal fun Service.promoteServiceForeground(id: Int, type: Int) {
    NotificationHelper2.ensureNotificationChannels(this)
    val notification = NotificationCompat.Builder(this, "zion_service_v2")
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
            ServiceCompat.startForeground(this, id, notification, type)
        } else {
            startForeground(id, notification)
        }
    } catch (e: Exception) {
        stopSelf()
    }
}
