/*
 * Runs process-wide startup in a fixed order. It first sets up debug logging, then checks the
 * network and clears legacy encrypted stores. It then applies the locale for the stored language,
 * clears the lock flag and creates notification channels. After that it initializes services, the
 * message handler, the license lifecycle and the one-time initializer. Most steps run inside
 * runCatching, so one failure does not stop the later ones, and that failure is reported only when
 * MediaPushHelper.debugEnabled is true. The companion logEvent sends lines through the same
 * logger.
 */
package com.bravirel.app

import android.app.Application
import com.bravirel.app.license.ZionLicenseLifecycle
import zion.internal.AppInitializer
import zion.internal.AppInitializer2
import zion.internal.AppLockState
import zion.internal.AppServices
import zion.internal.EncryptedPrefsStore
import zion.internal.GroupStore
import zion.internal.LanguageRegistry
import zion.internal.LocaleResolver
import zion.internal.LocaleSetup
import zion.internal.LogLevel
import zion.internal.MediaPushHelper
import zion.internal.NetworkStatus
import zion.internal.NotificationHelper2

class ZionApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Set before any other step, so the error reporting below already sees the final debug
        // flag and logger; while the flag stays false, caught startup errors produce no output.
        MediaPushHelper.debugEnabled = false
        // ERROR goes to Log.e and every other level to Log.d, both under the ZION_DEBUG tag.
        MediaPushHelper.logger = { level, message, error ->
            if (level == LogLevel.ERROR) android.util.Log.e("ZION_DEBUG", message, error) else android.util.Log.d("ZION_DEBUG", message, error)
        }

        NetworkStatus.checkNetwork(this)
        // Connection events are received here but need no handling at startup.
        GroupStore.chatsPrefs = { event, _ ->
            if (event == "SSE_CONNECTED") Unit
        }
        // The elvis fallback runs only when logger is null, because a successful invoke returns
        // Unit; it prints to stdout instead.
        runCatching { EncryptedPrefsStore.cleanupLegacyStores(this) }.also { result -> result.exceptionOrNull()?.let { error -> if (MediaPushHelper.debugEnabled) MediaPushHelper.logger?.invoke(LogLevel.ERROR, "Init error: warmUp", error) ?: run { if (MediaPushHelper.debugEnabled) { println("ZION_DEBUG ERROR: Init error: warmUp"); error.printStackTrace() } } } }
        // All three locale steps share one runCatching, so a failure in resolving skips applying,
        // and the error is reported once under "locale".
        runCatching {
            val language = LanguageRegistry.currentLanguage(this)
            val locale = LocaleResolver.resolve(language)
            LocaleSetup.apply(locale)
        }.also { result -> result.exceptionOrNull()?.let { error -> if (MediaPushHelper.debugEnabled) MediaPushHelper.logger?.invoke(LogLevel.ERROR, "Init error: locale", error) ?: run { if (MediaPushHelper.debugEnabled) { println("ZION_DEBUG ERROR: Init error: locale"); error.printStackTrace() } } } }

        // Each new process starts unlocked, whatever state the previous process left.
        AppLockState.locked = false

        // Not wrapped, so an exception here ends onCreate before services and license setup run;
        // the same holds for the last two calls.
        NotificationHelper2.ensureNotificationChannels(this)
        // ZionCrypto also calls AppServices.init before every lookup, so crypto calls do not rely
        // on this guarded call having succeeded.
        runCatching { AppServices.init(this) }.also { result -> result.exceptionOrNull()?.let { error -> if (MediaPushHelper.debugEnabled) MediaPushHelper.logger?.invoke(LogLevel.ERROR, "Init error: runtime", error) ?: run { if (MediaPushHelper.debugEnabled) { println("ZION_DEBUG ERROR: Init error: runtime"); error.printStackTrace() } } } }
        runCatching { AppInitializer2.initializeFromWrapper(this) }.also { result -> result.exceptionOrNull()?.let { error -> if (MediaPushHelper.debugEnabled) MediaPushHelper.logger?.invoke(LogLevel.ERROR, "Init error: message_handler", error) ?: run { if (MediaPushHelper.debugEnabled) { println("ZION_DEBUG ERROR: Init error: message_handler"); error.printStackTrace() } } } }
        ZionLicenseLifecycle.install(this)
        AppInitializer.initializeOnce(this)
    }

    companion object {
        /** A timing event ([tag] and its details), to the debug log when it is on. */
        @JvmStatic
        fun logEvent(tag: String, message: String) {
            // The tag and message are joined with one space, e.g. tag "open" and message "120ms"
            // give "open 120ms"; nothing is built when debug is off.
            if (MediaPushHelper.debugEnabled) MediaPushHelper.logger?.invoke(LogLevel.DEBUG, "$tag $message", null)
        }
    }
}
