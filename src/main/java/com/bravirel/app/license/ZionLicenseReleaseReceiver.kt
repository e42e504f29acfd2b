package com.bravirel.app.license

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Releases the license slot when this app's own package is removed
 * (see [ZionLicenseLifecycle.releaseIfLicensed]).
 */
class ZionLicenseReleaseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action != Intent.ACTION_PACKAGE_REMOVED) return
        val pkgUri = intent.data ?: return
        // The data URI has the form "package:<name>". Other packages' removals are skipped below.
        val pkg = pkgUri.schemeSpecificPart ?: return
        if (pkg != context.packageName) return
        // An app update also sends PACKAGE_REMOVED, with EXTRA_REPLACING set.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        // The release is a network call, which the main thread may not make: it runs on a thread of its
        // own while the broadcast is held open.
        val pending = goAsync()
        Thread {
            try {
                ZionLicenseLifecycle.releaseIfLicensed(context)
            } finally {
                pending.finish()
            }
        }.start()
    }
}
