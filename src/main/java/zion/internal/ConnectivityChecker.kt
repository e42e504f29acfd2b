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

    /** The settings of [context] as one view (of, from and getStatus give the same). */
    @JvmStatic
    fun of(context: Context): Settings = Settings(context.applicationContext ?: context)

    @JvmStatic
    fun from(context: Context): Settings = of(context)

    @JvmStatic
    fun getStatus(context: Context): Settings = of(context)

    class Settings(private val context: Context) {
        @JvmField
        val prefs: android.content.SharedPreferences = EncryptedPrefsStore.getPrefs(context, "zion_settings_enc")

        /** Whether traffic goes through Tor ("tor_socks_proxy_enabled", off by default). */
        fun isTorEnabled(): Boolean = prefs.getBoolean("tor_socks_proxy_enabled", false)

        /** Whether the device has a network with internet access. */
        fun isOnline(): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
                ?: return false
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
