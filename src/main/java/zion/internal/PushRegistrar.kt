/*
 * Picks and starts the push transport. It uses Firebase Cloud Messaging when Google Play services
 * are present, the use_fcm preference allows it and the Firebase string resources pass
 * hasValidApiKey. Otherwise it falls back to PushDistributor or to the LibrePush and keep-alive
 * services. The shared fcmInitAttempted flag is set when the Firebase resources are invalid or FCM
 * reports an API-key error; after that, initializePush goes straight to the fallback and
 * requestTokenRefresh and unforced sync do nothing. Every token upload goes through syncToken,
 * which needs a stored session token; registerToken, sync and requestTokenRefresh all lead into
 * it.
 */
package zion.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.bravirel.app.messaging.ZionFcmMessagingService
import com.bravirel.app.messaging.ZionKeepAliveService
import com.bravirel.app.messaging.ZionLibrePushService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PushRegistrar {
    /**
     * SupervisorJob keeps one failed background sync from cancelling the scope and the launches
     * after it; the work runs on IO.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Initialize push: select FCM or LibrePush based on user preference and availability. */
    fun initializePush(context: Context) {
        val appCtx = context.applicationContext
        // A successful distributor start runs startPushService, which stops LibrePush; the FCM
        // decision below still runs afterwards.
        if (PushDistributor.tryStart(appCtx)) {
            startPushService(appCtx)
        }
        // Example: Play services present and no use_fcm stored writes true and chooses FCM; a
        // stored false chooses the fallback; without Play services the prefs are never read and
        // the result is false.
        val usePush = if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(appCtx) == ConnectionResult.SUCCESS
        ) {
            val prefs = appCtx.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            if (!prefs.contains("use_fcm")) {
                prefs.edit().putBoolean("use_fcm", true).apply()
                true
            } else {
                prefs.getBoolean("use_fcm", true)
            }
        } else {
            false
        }
        // Without FCM only the distributor is tried; LibrePush is not started on this path.
        if (!usePush) {
            PushDistributor.tryStart(appCtx)
            return
        }
        // After an earlier recorded failure, FCM is not tried again in this process.
        if (fcmInitAttempted) {
            if (!PushDistributor.tryStart(appCtx)) {
                startLibrePush(appCtx)
            }
        } else if (!hasValidApiKey(appCtx)) {
            // Invalid Firebase resources count as a failed attempt, so later calls skip FCM.
            fcmInitAttempted = true
            if (!PushDistributor.tryStart(appCtx)) {
                startLibrePush(appCtx)
            }
        } else {
            // The FCM messaging component is enabled before FirebaseMessaging.getInstance() is
            // tried, and it stays enabled if that call fails below.
            setFcmEnabled(appCtx, true)
            val ok = runCatching { FirebaseMessaging.getInstance() }
            // Both branches fall back the same way, but only an API-key error sets
            // fcmInitAttempted, so other errors let the next call try FCM again.
            ok.onFailure {
                if (isApiKeyError(it)) {
                    fcmInitAttempted = true
                    if (!PushDistributor.tryStart(appCtx)) {
                        startLibrePush(appCtx)
                    }
                } else {
                    if (!PushDistributor.tryStart(appCtx)) {
                        startLibrePush(appCtx)
                    }
                }
            }
            ok.onSuccess {
                // The token fetch finishes asynchronously; on failure this goes straight to
                // LibrePush without trying PushDistributor, and a successful token is not synced
                // here.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        val ex = task.exception
                        if (isApiKeyError(ex)) {
                            fcmInitAttempted = true
                            startLibrePush(appCtx)
                        } else {
                            startLibrePush(appCtx)
                        }
                    }
                }
            }
        }
    }

    /** Sync the given push token with the server in the background when FCM is in use. */
    fun requestTokenRefresh(context: Context, reason: String) {
        val appCtx = context.applicationContext
        // Same use_fcm rule as initializePush, including writing true when the preference is
        // absent.
        val usePush = if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(appCtx) == ConnectionResult.SUCCESS
        ) {
            val prefs = appCtx.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            if (!prefs.contains("use_fcm")) {
                prefs.edit().putBoolean("use_fcm", true).apply()
                true
            } else {
                prefs.getBoolean("use_fcm", true)
            }
        } else {
            false
        }
        if (!usePush) return
        if (fcmInitAttempted) return
        if (!hasValidApiKey(appCtx)) return
        // Returns at once; the sync runs later on the shared IO scope.
        scope.launch {
            syncToken(appCtx, reason)
        }
    }

    /**
     * The reason argument is trimmed and sent as the push token, so "  abc " goes out as "abc".
     * Nothing is sent without a stored session token or when the trimmed value is blank, and an
     * API failure is swallowed, so callers never see an error.
     */
    suspend fun syncToken(context: Context, reason: String) {
        val identityStore = IdentityStore.from(context)
        val token = identityStore.getSessionToken() ?: return
        val pushToken = reason.trim()
        if (pushToken.isBlank()) return
        runCatching { AppServices.getApi().registerPushToken(session = token, pushToken = pushToken) }
    }

    /**
     * Registers [token] as this session's push token with the server, blocking until the sync is
     * done (see [syncToken]).
     */
    fun registerToken(context: Context, token: String) {
        // runBlocking blocks the calling thread until the server call in syncToken has finished.
        runBlocking { syncToken(context, token) }
    }

    /**
     * Fetches the current FCM token and registers it with the server ([syncToken]). Skipped without a
     * valid Firebase configuration, and (unless [forceSync]) once an FCM init attempt has failed.
     */
    suspend fun sync(context: Context, forceSync: Boolean) {
        val appCtx = context.applicationContext
        // forceSync bypasses only the failed-attempt flag; invalid Firebase resources still stop
        // the sync.
        if (!forceSync && fcmInitAttempted) return
        if (!hasValidApiKey(appCtx)) return
        // Turns the Firebase Task into a suspend call. It yields null when getInstance throws or
        // the task fails, and then sync returns without contacting the server.
        val token = suspendCancellableCoroutine<String?> { cont ->
            val task = runCatching { FirebaseMessaging.getInstance().token }.getOrNull()
            if (task == null) {
                cont.resume(null)
            } else {
                task.addOnCompleteListener { cont.resume(if (it.isSuccessful) it.result else null) }
            }
        } ?: return
        syncToken(appCtx, token)
    }

    /** Start the appropriate push service based on saved preference. */
    fun startPushService(context: Context) {
        val appCtx = context.applicationContext
        
        // Always stop LibrePush
        appCtx.stopService(Intent(appCtx, ZionLibrePushService::class.java))
        
        // Always start KeepAliveService
        ZionKeepAliveService.start(appCtx)
        TorDozeController.ensureStarted(appCtx)

        val hasGms = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(appCtx) == ConnectionResult.SUCCESS
        // Same use_fcm rule as initializePush.
        val initialPush = if (hasGms) {
            val prefs = appCtx.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            if (!prefs.contains("use_fcm")) {
                prefs.edit().putBoolean("use_fcm", true).apply()
                true
            } else {
                prefs.getBoolean("use_fcm", true)
            }
        } else {
            false
        }

        // When FCM is not preferred the component state is left as it is; this method never
        // disables it.
        if (initialPush) {
            // FCM path
            setFcmEnabled(appCtx, true)
        }
    }

    /**
     * Starts keep-alive together with LibrePush for the fallback paths in initializePush.
     */
    fun startLibrePush(context: Context) {
        ZionKeepAliveService.start(context)
        ZionLibrePushService.start(context)
    }

    /**
     * DONT_KILL_APP keeps the app process running while the state of the FCM service component
     * changes.
     */
    fun setFcmEnabled(context: Context, enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, ZionFcmMessagingService::class.java),
            state,
            PackageManager.DONT_KILL_APP
        )
    }

    fun hasValidApiKey(context: Context): Boolean {
        // Both resources are looked up by name at runtime; getIdentifier returns 0 when a name is
        // absent, so a build without them yields false instead of a crash.
        val keyResId = context.resources.getIdentifier(
            "google_api_key",
            "string",
            context.packageName
        )
        val apiKey = if (keyResId != 0) runCatching { context.getString(keyResId) }.getOrNull() else null
        val senderResId = context.resources.getIdentifier(
            "gcm_defaultSenderId",
            "string",
            context.packageName
        )
        val senderId = if (senderResId != 0) runCatching { context.getString(senderResId) }.getOrNull() else null
        // Rejected: a missing or blank key, a key containing "placeholder" in any case, one fixed
        // literal key, a missing, blank or fixed literal sender id, and any key without the "AIza"
        // prefix.
        if (apiKey.isNullOrBlank() || apiKey.contains("placeholder", ignoreCase = true)) return false
        if (apiKey == "AIzaSyPlaceholderKeyForBuildOnly") return false
        if (senderId.isNullOrBlank() || senderId == "000000000000") return false
        return apiKey.startsWith("AIza")
    }

    /**
     * Null counts as no key error. Any IllegalArgumentException counts as one, and so does a
     * message (lowercased) that mentions an API key or an uninitialized FirebaseApp.
     */
    fun isApiKeyError(ex: Throwable?): Boolean {
        if (ex == null) return false
        if (ex is IllegalArgumentException) return true
        val msg = ex.message?.lowercase().orEmpty()
        if (msg.contains("api key") || msg.contains("please set a valid api key")) return true
        if (msg.contains("firebaseapp is not initialized")) return true
        return false
    }

    @Volatile var fcmInitAttempted = false
}
