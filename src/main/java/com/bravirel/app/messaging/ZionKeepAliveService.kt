/*
 * Keeps the app running as a foreground service. It shows a silent, minimum-priority, ongoing
 * notification under ID 8803 in its own group. The companion start() calls startForegroundService.
 * Both onCreate and onStartCommand promote the service to the foreground, so every start meets the
 * foreground requirement. START_STICKY asks the system to recreate the service after it is killed.
 * If promotion throws, the service stops itself.
 */
package com.bravirel.app.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.bravirel.app.R
import zion.internal.NotificationHelper2

class ZionKeepAliveService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    private fun promoteForeground() {
        // The channels must exist before the builder refers to the "zion_service_v2" channel.
        NotificationHelper2.ensureNotificationChannels(this)
        // Slot dedicato (ID 8803) e gruppo dedicato.
        val notification = NotificationCompat.Builder(this, "zion_service_v2")
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(getString(R.string.notification_keepalive_title))
            .setContentText(getString(R.string.notification_keepalive_text))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .setSilent(true)
            .setShowWhen(false)
            .setGroup("zion_service_group")
            .setGroupAlertBehavior(1)
            .build()
        try {
            // From API 29 the call takes a service type. Older versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= 29) {
                // 512: tipo foreground service "remoteMessaging".
                ServiceCompat.startForeground(this, 8803, notification, 512)
            } else {
                startForeground(8803, notification)
            }
        } catch (e: Exception) {
            // If promotion fails, the service stops instead of running in the background.
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        promoteForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        promoteForeground()
        // The intent is not used, so the null intent on a sticky restart is harmless.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }

    companion object {
        private const val TAG = "ZionKeepAlive"

        /** Starts the keep-alive service in the foreground. */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, ZionKeepAliveService::class.java))
        }
    }
}
