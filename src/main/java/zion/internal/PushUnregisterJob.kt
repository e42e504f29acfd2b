package zion.internal

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.bravirel.app.messaging.ZionKeepAliveService
import com.bravirel.app.messaging.ZionLibrePushService
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Push registration jobs for one push token.
 */
class PushUnregisterJob(
    private val context: Context,
    private val token: String
) {
    /**
     * Registers [token]. On success the LibrePush service is stopped; on failure without Tor
     * the registrar's failure handling runs.
     */
    suspend fun registerAndStopLibrePush() {
        // A failed registration is caught here; with Tor enabled it is dropped without calling the
        // registrar's failure handling.
        runCatching {
            PushRegistrar.registerToken(context, token)
        }.onFailure {
            if (!TorDozeController.isTorEnabled(context)) {
                PushRegistrar.onRegisterFailed(context)
            }
        }.onSuccess {
            // LibrePush is stopped only after registration succeeds, so a failed attempt leaves
            // that service running.
            context.stopService(Intent(context, ZionLibrePushService::class.java))
            TorDozeController.isTorEnabled(context)
        }
    }

    /** Registers [token], ignoring failures. */
    suspend fun registerQuietly() {
        runCatching {
            PushRegistrar.registerToken(context, token)
        }
    }

    /** Notify server to stop sending FCM pushes. */
    private suspend fun unregisterWithServer() {
        // A null or whitespace-only session token becomes empty, and the server call is skipped.
        val sessionTk = SessionStore.getInstance(context).getSessionToken()?.trim() ?: ""
        if (sessionTk.isBlank()) {
            Log.w("ZionFcmReg", "POST /push/unregister skipped \u2014 sessionToken assente")
            return
        }
        // Server errors are swallowed so that run() still goes on to delete the FCM token.
        runCatching {
            AppServices.getApi().unregisterPush(sessionTk)
        }
    }

    /** Deletes the FCM token when a valid API key is configured and waits for completion. */
    private suspend fun deleteFcmToken() {
        if (!PushRegistrar.hasValidApiKey(context)) return
        runCatching {
            // Suspends until the deleteToken task completes; the listener resumes on success and
            // on failure alike.
            suspendCancellableCoroutine<Unit> { cont ->
                FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { _: Task<Void> ->
                    cont.resume(Unit)
                }
            }
        }.onFailure { e ->
            PushRegistrar.isApiKeyError(e)
        }
    }

    /** Registers [token] for wake delivery, creating a wake token if none is stored. */
    suspend fun resetWakeToken() {
        runCatching {
            val prefs = EncryptedPrefsStore.getPrefs(
                context.applicationContext, "zion_wake_priv"
            )
            var wakeToken = prefs.getString("wake_token", null)?.trim()
            // A UUID is created only when none is stored, then persisted, so later calls reuse the
            // same wake token.
            if (wakeToken.isNullOrBlank()) {
                wakeToken = UUID.randomUUID().toString()
                prefs.edit().putString("wake_token", wakeToken).apply()
            }
            AppServices.getApi().registerWake(token, wakeToken!!)
        }
    }

    /** Disables FCM: starts the keep-alive service, unregisters at the server and deletes the FCM token. */
    suspend fun run() {
        // The keep-alive service and the disabled flag are set before the network steps, so they
        // hold even if those steps fail.
        ZionKeepAliveService.start(context)
        PushRegistrar.setFcmEnabled(context, false)
        unregisterWithServer()
        deleteFcmToken()
    }
}

/**
 * Loads the stored profiles, then activates the one with [id] (or else the first stored one)
 * and notifies the registered listener.
 */
suspend fun openProfile(id: String, context: Context) {
    // A failed sync is ignored and the profiles already stored are used.
    runCatching {
        ProfileSync.load(context, true)
    }
    // A blank or unknown id falls back to the first stored profile; setup starts only when no
    // profile is stored at all.
    val profile = (if (!id.isBlank()) ProfileStore.find(context, id) else null)
        ?: ProfileStore.list(context).firstOrNull()
    if (profile != null) {
        ProfileActivator.activate(context, profile)
    } else {
        ProfileSetup.start(context, id)
    }
    AppServices.onProfileChanged?.invoke()
}
