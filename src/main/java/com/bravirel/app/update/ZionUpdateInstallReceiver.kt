/*
 * Turns PackageInstaller status broadcasts into events for whatever listener AppLockPrefs
 * currently holds. The event is a confirmation intent when the user must approve, a success event,
 * or a failure text. Nothing is queued, so events that arrive while the listener is null are
 * dropped.
 */
package com.bravirel.app.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

import zion.internal.AppLockPrefs
import zion.internal.InstallConfirm
import zion.internal.InstallFailure
import zion.internal.InstallSuccess

class ZionUpdateInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        // A missing status reads as STATUS_FAILURE, so it ends in the failure branch.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirmIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                if (confirmIntent != null) {
                    // The receiver's context is not an activity, so the confirmation screen needs
                    // a new task before the listener can start it.
                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppLockPrefs.listener?.invoke(InstallConfirm(confirmIntent))
                } else {
                    AppLockPrefs.listener?.invoke(InstallFailure("install_confirm_missing"))
                }
            }
            PackageInstaller.STATUS_SUCCESS -> AppLockPrefs.listener?.invoke(InstallSuccess)
            else -> {
                val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                    ?: "install_status_$status"
                AppLockPrefs.listener?.invoke(InstallFailure(msg))
            }
        }
    }

    companion object {
        const val ACTION = "com.bravirel.app.UPDATE_INSTALL_COMMIT"
        private const val TAG = "ZionUpdateInstall"
    }
}
