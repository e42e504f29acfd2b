package com.bravirel.app.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The foreground service that keeps messages in sync (the action com.bravirel.app.SYNC asks for a sync pass). */
class ZionMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
