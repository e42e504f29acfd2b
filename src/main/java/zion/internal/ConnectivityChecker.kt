package zion.internal

import android.content.Context

/** The user's settings in the encrypted store "zion_settings_enc". */
object ConnectivityChecker {
    /** Whether this device takes media from its contacts ("media_enabled", on by default). */
    @JvmStatic
    fun isOnline(context: Context): Boolean =
        EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").getBoolean("media_enabled", true)
}
