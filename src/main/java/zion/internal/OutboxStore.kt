package zion.internal

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/**
 * Inbound items kept for a later pass ("zion_outbox_enc"): each has an id, the sender, the body
 * and possibly a token. ContactSyncCoroutine processes the ones without a token.
 */
object OutboxStore {
    private const val KEY = "outbox_v1"

    class Item(val id: String, val sender: String, val body: String, val token: String?)

    @Volatile
    private var prefs: SharedPreferences? = null

    /** Opens the store. */
    @JvmStatic
    fun load(context: Context) {
        if (prefs == null) {
            synchronized(this) {
                if (prefs == null) prefs = EncryptedPrefsStore.getPrefs(context.applicationContext ?: context, "zion_outbox_enc")
            }
        }
    }

    private fun array(context: Context): JSONArray {
        load(context)
        val raw = prefs!!.getString(KEY, null) ?: return JSONArray()
        return runCatching { JSONArray(raw) }.getOrDefault(JSONArray())
    }

    private fun save(array: JSONArray) {
        prefs!!.edit().putString(KEY, array.toString()).commit()
    }

    @JvmStatic
    fun listPending(context: Context): List<Item> = synchronized(this) {
        val array = array(context)
        (0 until array.length()).mapNotNull { i ->
            val o = array.optJSONObject(i) ?: return@mapNotNull null
            Item(o.optString("id"), o.optString("sender"), o.optString("body"), o.optString("token").ifBlank { null })
        }
    }

    /** Records when the item was last taken for processing. */
    @JvmStatic
    fun markInFlight(context: Context, id: String) = synchronized(this) {
        val array = array(context)
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            if (o.optString("id") == id) o.put("inFlightAt", System.currentTimeMillis())
        }
        save(array)
    }

    @JvmStatic
    fun remove(context: Context, id: String) = synchronized(this) {
        val array = array(context)
        val kept = JSONArray()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            if (o.optString("id") != id) kept.put(o)
        }
        save(kept)
    }
}
