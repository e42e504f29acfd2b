/*
 * Runs push startup in one suspend call. It initializes services, starts the push connection when
 * the sync socket isn't open, then loads and syncs identity. Last, it forces an FCM token sync
 * when Firebase is preferred and no API-key failure has been recorded. PushFlags exposes that
 * failure state as a read-only flag.
 */
package zion.internal

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import zion.internal.PushConnectionManager as ConnectionService
import zion.internal.PushRegistrar
import zion.internal.PushRegistrar as FcmTokenSync
import zion.internal.IdentityStore as IdentitySync

/** Firebase push in this process: off once an FCM start failed on its API key (PushRegistrar). */
object PushFlags {
    val enabled: Boolean get() = !PushRegistrar.fcmInitAttempted
}

object PushStartup {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    suspend fun startup(c: Context) {
        // Any exception stops the remaining steps and is swallowed, so startup does not throw to
        // its caller.
        runCatching {
            AppServices.initialize(c)
            AppInitializer2.initialize(c)
            if (!ZionSyncClient.isSocketOpen()) {
                ConnectionService.start(c)
            }
            IdentitySync.load(c)
            IdentitySync.sync(c, true)
            // Same use_fcm rule as PushRegistrar, including writing true when the preference is
            // absent.
            val useFirebase = run {
                val hasGms = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS
                if (hasGms) {
                    val prefs = c.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
                    if (!prefs.contains("use_fcm")) {
                        prefs.edit().putBoolean("use_fcm", true).apply()
                        true
                    } else {
                        prefs.getBoolean("use_fcm", true)
                    }
                } else {
                    false
                }
            }
            if (useFirebase && PushFlags.enabled) {
                withContext(Dispatchers.IO) {
                    // forceSync would ignore fcmInitAttempted, but PushFlags.enabled has already
                    // required it to be false before this runs.
                    FcmTokenSync.sync(c, forceSync = true)
                }
            }
        }
    }
}
