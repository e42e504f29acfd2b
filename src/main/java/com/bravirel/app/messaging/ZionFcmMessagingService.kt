package com.bravirel.app.messaging

import android.content.Context
import android.os.PowerManager
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import zion.internal.AppLockPrefs
import zion.internal.BackgroundTask
import zion.internal.CoroutineUtils
import zion.internal.GroupEventRouter
import zion.internal.MessageServiceLauncher
import zion.internal.NotificationHelper2
import zion.internal.PushStartup
import zion.internal.ThemeNameResolver

/**
 * Legge le chiavi del data message FCM e instrada blob, inviti di gruppo e wake.
 */
class ZionFcmMessagingService : FirebaseMessagingService() {

    // SupervisorJob: il fallimento di un job non cancella gli altri.
    private val worker = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun processInBackground(app: Context, message: RemoteMessage) {
      try {
        // Wake-lock condiviso: tiene sveglia la CPU durante la consegna.
        val _wlMgr = app.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock is kept in AppLockPrefs so the finally block releases this same instance. It is
        // created once and reused after that.
        val wl = synchronized(WL_LOCK) {
            AppLockPrefs.wakeLock
                ?: _wlMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zion:fcm_delivery").also { AppLockPrefs.wakeLock = it }
        }
        // coerceIn leaves 45_000 unchanged, so the lock expires after 45 s even if release is
        // never reached. The lock is reference counted, so each push acquires it once.
        wl.acquire(45_000L.coerceIn(5_000L, 120_000L))
      } catch (_wlE: Throwable) { /* lock best-effort */ }
      try {
        Thread.currentThread().name

        val data = message.data
        data.keys.joinToString()

        // A missing type becomes "", which matches none of the branches below.
        val pushType = data["type"]?.trim()?.lowercase().orEmpty()

        // no-op early: ping/probe non avviano nulla né mostrano notifiche.
        if (pushType == "ping") return
        val pushAction = data["action"]?.trim()?.lowercase()
        if (pushAction == "probe") return

        // Any type that starts with "group_invite" takes this branch and returns before blob
        // handling.
        val isGroupInvitePush =
            pushType == "group_invite_pending" ||
            pushType.startsWith("group_invite", ignoreCase = false)
        if (isGroupInvitePush) {
            val groupIdHint = data["groupId"]?.trim().orEmpty()
            groupIdHint.take(8)
            val inviteAppContext = app.applicationContext
            // This blocks the coroutine until Tor startup returns, before any invite lookup.
            runBlocking(Dispatchers.IO) { PushStartup.startup(inviteAppContext) }
            val pendingInvite = if (!groupIdHint.isBlank()) ThemeNameResolver.findPendingInvite(app, groupIdHint) else null
            if (pendingInvite != null) {
                GroupEventRouter.showGroupInviteNotification(app, pendingInvite)
            } else {
                // The lookup runs again after reprocessing. The plain group-id notification is
                // shown only if the invite is still absent, and never for a blank hint.
                GroupEventRouter.reprocessPendingInvites(app)
                // Nessun invito pendente trovato: almeno la notifica con l'id del gruppo.
                if (!groupIdHint.isBlank() && ThemeNameResolver.findPendingInvite(app, groupIdHint) == null) {
                    NotificationHelper2.notifyGroupInvite(app, groupIdHint)
                }
            }
            return
        }

        // "blob" takes precedence over "encryptedBlob", and an empty value counts as absent.
        val blobBase64: String? = data["blob"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: data["encryptedBlob"]?.trim()?.takeIf { it.isNotEmpty() }
        if (blobBase64 == null) data.keys.toString() else data.containsKey("blob")
        val fromEmail: String? = data["from"]?.trim()?.takeUnless { it.isBlank() }

        // Se il push porta un blob cifrato, lo processiamo direttamente
        // e usciamo — evita doppia notifica.
        if (blobBase64 != null && !blobBase64.isBlank()) {
            withContext(Dispatchers.IO) {
                // A blob whose text is already a key in zion_push_decrypted_keys is skipped, so a
                // redelivered push does not start processing twice.
                if (!app.applicationContext.getSharedPreferences("zion_push_decrypted_keys", Context.MODE_PRIVATE)
                        .contains(blobBase64)) {
                    MessageServiceLauncher.startBlobProcessingService(app, blobBase64, fromEmail)
                }
            }
            Log.d(TAG, "FCM blob handled \u2014 skip sync (evita doppia notifica)")
            return
        }

        // Default: FCM attivo se i Play Services ci sono; la pref "use_fcm" può disattivarlo.
        val _googleAvail = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(app) == ConnectionResult.SUCCESS
        // Without Play Services the pref is neither read nor written. On the first run with Play
        // Services, true is stored.
        val useFcm = if (!_googleAvail) {
            false
        } else {
            val prefs = app.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            if (!prefs.contains("use_fcm")) { prefs.edit().putBoolean("use_fcm", true).apply(); true }
            else prefs.getBoolean("use_fcm", true)
        }
        // A failure to start sync is ignored so that Tor startup and invite reprocessing still
        // run.
        if (useFcm) { try { MessageServiceLauncher.startSyncService(app) } catch (_: Throwable) {} }

        data["action"].toString()
        val appContext = app.applicationContext
        runBlocking(Dispatchers.IO) { PushStartup.startup(appContext) }
        GroupEventRouter.reprocessPendingInvites(app)
      } catch (e: Exception) {
        // Inghiottita: il servizio FCM non deve far cadere il processo.
      } finally {
        // Rilascio del wake-lock condiviso.
        try {
            // This runs after early returns and exceptions alike. A lock that has already timed
            // out is no longer held, so release is skipped.
            val _wl2 = AppLockPrefs.wakeLock
            if (_wl2 != null && _wl2.isHeld) _wl2.release()
        } catch (_: Throwable) {
        }
      }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            message.from
            val keys = message.data.keys
            message.priority
            keys.toString()
            val appContext = applicationContext
            // The work moves to the worker scope so onMessageReceived returns immediately.
            worker.launch { processInBackground(appContext, message) }
        } catch (e: Exception) {
        }
    }

    override fun onNewToken(token: String) {
      try {
        // Il token grezzo non si logga.
        // The token is registered with the server for this session (BackgroundTask kind 12:
        // PushRegistrar.registerToken, its failures swallowed).
        CoroutineUtils.launch(worker, null, null, BackgroundTask(this, token, null, 12), 3)
      } catch (_: Exception) {
      }
    }

    companion object {
        private const val TAG = "ZionFcmSvc"
        private const val CRASH_TAG = "ZION_CRASH"
        private val WL_LOCK = Any()
        const val BLOB_KEY: String = "blob"
        const val ACTION_KEY: String = "action"
        const val FROM_KEY: String = "from"
        const val ACTION_WAKE: String = "wake"
    }
}
