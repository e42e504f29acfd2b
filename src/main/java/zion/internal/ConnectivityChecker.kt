package zion.internal

import android.content.Context

/** The user's settings in the encrypted store "zion_settings_enc". */
object ConnectivityChecker {
    /** Whether this device takes media from its contacts ("media_enabled", on by default). */
    @JvmStatic
    fun isOnline(context: Context): Boolean =
        EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").getBoolean("media_enabled", true)

    /** Stores whether traffic goes through Tor ("tor_socks_proxy_enabled", off by default). */
    @JvmStatic
    fun setTorEnabled(context: Context, enabled: Boolean) {
        EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").edit()
            .putBoolean("tor_socks_proxy_enabled", enabled)
            .apply()
    }
}
