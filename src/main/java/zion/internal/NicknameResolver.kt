package zion.internal

import android.content.Context
import java.util.Locale

/**
 * The anchor session token of each paired contact: the first session token it was paired under,
 * kept when the peer's session rotates (encrypted prefs, keyed by the lowercased contact id).
 */
object NicknameResolver {
    private const val STORE_NAME = "zion_contact_anchors_enc"

    private fun key(contactId: String): String = contactId.trim().lowercase(Locale.ROOT)

    /** Stores [anchor] as the contact's anchor session token. */
    @JvmStatic
    fun store(context: Context, contactId: String, anchor: String) {
        val id = key(contactId)
        val value = anchor.trim().lowercase(Locale.ROOT)
        if (id.isEmpty() || value.isEmpty()) return
        EncryptedPrefsStore.getPrefs(context.applicationContext, STORE_NAME).edit().putString(id, value).apply()
    }

    /** Same as [store]. */
    @JvmStatic
    fun storeAnchor(context: Context, contactId: String, anchor: String) = store(context, contactId, anchor)

    /** The contact's stored anchor session token, or "" when none is stored. */
    @JvmStatic
    fun loadAnchor(context: Context, contactId: String): String {
        val id = key(contactId)
        if (id.isEmpty()) return ""
        return EncryptedPrefsStore.getPrefs(context.applicationContext, STORE_NAME).getString(id, null).orEmpty()
    }

    /** The alias stored for a contact key (its anchor session token), or "". */
    @JvmStatic
    fun resolveNickname(context: Context, contactKey: String): String = loadAnchor(context, contactKey)

    @JvmStatic
    fun clear(context: Context, contactId: String) {
        val id = key(contactId)
        if (id.isEmpty()) return
        EncryptedPrefsStore.getPrefs(context.applicationContext, STORE_NAME).edit().remove(id).apply()
    }
}
