package zion.internal

import android.content.Context

/** The offline-message lifetime that the session asks the server for. */
object SignalStrengthProvider {
    /** Seven days, in seconds, while "conserve_offline_messages" is on. */
    const val OFFLINE_TTL_SECONDS = 7 * 24 * 60 * 60

    /** The lifetime while the setting is on; null leaves it to the server. */
    @JvmStatic
    fun currentLevel(context: Context): Int? =
        if (EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").getBoolean("conserve_offline_messages", false)) {
            OFFLINE_TTL_SECONDS
        } else {
            null
        }
}
