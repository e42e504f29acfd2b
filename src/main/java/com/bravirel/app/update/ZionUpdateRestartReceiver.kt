/*
 * Runs after the app's own package has been replaced, records the version name now installed, and
 * then relaunches MainActivity.
 */
package com.bravirel.app.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bravirel.app.MainActivity

import zion.internal.ApkUpdater

class ZionUpdateRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        // A lookup failure or a null versionName collapses to an empty string, which the blank
        // check skips, so a stored version is overwritten only by a real value.
        val installedVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty().trim()
        if (!installedVersion.isBlank()) {
            ApkUpdater.saveInstalledVersion(context, installedVersion)
        }
        // Auto-Restart: expliziter Launch der MainActivity, damit die App
        // nach dem Paketersatz wieder startet.
        val launchIntent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP removes activities above any existing MainActivity in its task instead of
            // stacking another copy on top.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(launchIntent)
    }
}
