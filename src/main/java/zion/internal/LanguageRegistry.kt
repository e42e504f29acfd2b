package zion.internal

import android.content.Context
import java.util.Locale

/** The UI language chosen in the app ("app_language" in the encrypted settings), or the device's when none is. */
object LanguageRegistry {
    @JvmField
    val languages: List<LanguageOption> = LanguageCatalog.languages

    /** The stored language tag when it is one of [languages], else the device language when supported, else "en". */
    @JvmStatic
    fun get(context: Context): String {
        val saved = runCatching {
            EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_settings_enc").getString("app_language", null)
        }.getOrNull()
        if (saved != null && languages.any { it.code == saved }) return saved
        val device = Locale.getDefault().language
        return if (languages.any { it.code == device }) device else "en"
    }

    @JvmStatic
    fun currentLanguage(context: Context): String = get(context)

    @JvmStatic
    fun setLanguage(context: Context, code: String) {
        EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_settings_enc").edit()
            .putString("app_language", code).apply()
    }
}
