/*
 * Restarts push services after the device finishes booting, but only for a device that already
 * holds an identity.
 */
package com.bravirel.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import zion.internal.IdentityStore
import zion.internal.MediaPushHelper

class ZionBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        if (!IdentityStore.forContext(context).hasIdentity()) return
        MediaPushHelper.startPushServices(context)
    }
}
