/*
 * Switches polling modes on screen broadcasts. When the screen goes off and both a physical
 * network and Tor are ready, it puts the socket into low-power mode and schedules the doze poll.
 * When the screen comes on, it cancels the TorPollReceiver alarm and lifts low-power mode only if
 * the device is online.
 */
package com.bravirel.app.tor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import zion.internal.AppServices
import zion.internal.FileBytes
import zion.internal.MediaPushHelper
import zion.internal.TorManager

/**
 * Doze-poll adattivo:
 * - SCREEN_OFF: alarm ogni ~60s → TorPollReceiver.
 * - SCREEN_ON: annulla l'alarm, poll via coroutine ogni ~12s.
 */
class ScreenReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> {
                // Without a network or a ready Tor, nothing is scheduled and low-power mode stays
                // as it was.
                if (!TorManager.hasPhysicalNetwork || !TorManager.isTorReady) return
                val app = ctx.applicationContext
                // AppServices.socket is touched only after AppServices.initialized is true.
                if (AppServices.initialized) AppServices.socket.setLowPowerMode(true)
                FileBytes.scheduleDozePoll(app)
                MediaPushHelper.logTorState("Doze poll: alarm 60s (screen off)")
            }
            Intent.ACTION_SCREEN_ON -> {
                val online = TorManager.hasPhysicalNetwork && TorManager.isTorReady
                val app = ctx.applicationContext
                val am = app.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                am?.let {
                    val alarmIntent = Intent(app, TorPollReceiver::class.java).apply {
                        action = "com.bravirel.app.tor.ACTION_DOZE_POLL"
                    }
                    // cancel removes only an alarm whose PendingIntent has the same target, action
                    // and request code. FLAG_IMMUTABLE is required on recent Android versions.
                    val pending = PendingIntent.getBroadcast(
                        app, 8804, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // A failure to cancel is swallowed so that the rest of the screen-on handling
                    // still runs.
                    runCatching { it.cancel(pending) }
                }
                // Low power stays while offline; markReady lifts it once Tor is ready.
                if (online && AppServices.initialized) {
                    AppServices.socket.setLowPowerMode(false)
                }
                if (online) MediaPushHelper.logTorState("Doze poll: coroutine 12s (screen on)")
            }
        }
    }
}
