/*
 * Handles the doze alarm broadcast. Every path calls FileBytes.scheduleDozePoll, so each tick arms
 * the next one. A pull through TorDozeController runs only when a physical network exists and Tor
 * is ready.
 */
package com.bravirel.app.tor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import zion.internal.FileBytes
import zion.internal.MediaPushHelper
import zion.internal.Preconditions2
import zion.internal.TorDozeController
import zion.internal.TorManager

/**
 * Tick dell'alarm Doze: pull opportunistico se Tor è pronto, poi ripianifica l'alarm.
 */
class TorPollReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "com.bravirel.app.tor.ACTION_DOZE_POLL" -> {
                val app = context.applicationContext
                // With no physical network, the receiver skips pulling and logging and only
                // reschedules.
                if (!TorManager.hasPhysicalNetwork) {
                    FileBytes.scheduleDozePoll(app)
                    return
                }
                when {
                    // Tor is not ready yet, so this tick skips the pull but still reschedules.
                    !TorManager.isTorReady -> {
                        MediaPushHelper.logTorState("Doze alarm: Tor non READY — riprovo tra 60s")
                        FileBytes.scheduleDozePoll(app)
                    }
                    else -> {
                        System.currentTimeMillis()
                        // A failing pull is reported as "doze_alarm_tick" and not rethrown, so the
                        // reschedule below still runs.
                        runCatching { TorDozeController.pullDozeInbox(app) }
                            .onFailure {
                                System.currentTimeMillis()
                                Preconditions2.report("doze_alarm_tick", it)
                            }
                            .onSuccess { System.currentTimeMillis() }
                        FileBytes.scheduleDozePoll(app)
                    }
                }
            }
        }
    }
}
