package com.bravirel.app.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/** The foreground service that keeps messages in sync (the action com.bravirel.app.SYNC asks for a sync pass). */
class ZionMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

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
