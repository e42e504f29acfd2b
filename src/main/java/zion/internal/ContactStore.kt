package zion.internal

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/**
 * The contact store, chosen by kind: 0 keeps each contact's request state and whether it is
 * established, per account and peer ("zion_contacts_enc"); 1 is the settings store
 * ("zion_settings_enc"). The companion keeps the queue of inbound payloads that could not be
 * decrypted yet (PendingMessageSync), in "zion_pending_decrypt_enc".
 */
class ContactStore(context: Context, kind: Int) {
    private val context: Context = context.applicationContext ?: context
    @JvmField
    val prefs: SharedPreferences = EncryptedPrefsStore.getPrefs(this.context, STORE_NAMES[kind])

    fun getState(owner: String, peer: String): ContactState {
        val name = prefs.getString(stateKey(owner, peer), null) ?: return ContactState.NONE
        return runCatching { ContactState.valueOf(name) }.getOrDefault(ContactState.NONE)
    }

    fun setState(owner: String, peer: String, state: ContactState) {
        prefs.edit().putString(stateKey(owner, peer), state.name).commit()
    }

    /** Whether the contact is established (keys exchanged), so messages are not a request. */
    fun isFlagSet(owner: String, peer: String): Boolean = prefs.getBoolean(flagKey(owner, peer), false)

    fun setFlag(owner: String, peer: String, value: Boolean) {
        prefs.edit().putBoolean(flagKey(owner, peer), value).commit()
    }

    /** Whether the flag is stored at all (true or false) for the peer. */
    fun hasFlag(owner: String, peer: String): Boolean = prefs.contains(flagKey(owner, peer))

    /** The backup's name for the flag, which ChatEngine sets when this account's request was accepted. */
    fun setInitiatedByMe(owner: String, peer: String, value: Boolean) = setFlag(owner, peer, value)

    /** Removes the stored state only; the flag stays. */
    fun clearState(owner: String, peer: String) {
        prefs.edit().remove(stateKey(owner, peer)).commit()
    }

    fun deletePeer(owner: String, peer: String) {
        prefs.edit().remove(stateKey(owner, peer)).remove(flagKey(owner, peer)).commit()
    }

    /** The peers of [owner] that have a stored state. */
    fun statePeers(owner: String): List<String> = peersUnder("state", owner)

    /** The peers of [owner] that have the flag stored (true or false). */
    fun flagPeers(owner: String): List<String> = peersUnder("established", owner)

    private fun peersUnder(prefix: String, owner: String): List<String> {
        val start = "$prefix:${norm(owner)}:"
        return prefs.all.keys.filter { it.startsWith(start) }.map { it.substring(start.length) }
    }

    /** The Tor setting of the settings store (kind 1), off by default. */
    fun isTorProxyEnabled(): Boolean = prefs.getBoolean("tor_socks_proxy_enabled", false)

    /** One queued inbound payload; placeholderId is the id of the chat row shown meanwhile. */
    class Entry(
        val id: String,
        val payload: String,
        val contactId: String?,
        val sessionToken: String?,
        val placeholderId: Long?,
        val attempts: Int,
    )

    companion object {
        private val STORE_NAMES = arrayOf("zion_contacts_enc", "zion_settings_enc")
        private const val PENDING_STORE = "zion_pending_decrypt_enc"
        private const val PENDING_KEY = "pending_v1"

        @Volatile
        private var pendingPrefs: SharedPreferences? = null

        private fun norm(value: String): String = value.trim().lowercase(Locale.ROOT)
        private fun stateKey(owner: String, peer: String) = "state:${norm(owner)}:${norm(peer)}"
        private fun flagKey(owner: String, peer: String) = "established:${norm(owner)}:${norm(peer)}"

        /** The settings store (kind 1). */
        @JvmStatic
        fun of(context: Context): ContactStore = ContactStore(context, 1)

        /** Opens the queue's store. */
        @JvmStatic
        fun prepare(context: Context) {
            if (pendingPrefs == null) {
                synchronized(this) {
                    if (pendingPrefs == null) {
                        pendingPrefs = EncryptedPrefsStore.getPrefs(context.applicationContext ?: context, PENDING_STORE)
                    }
                }
            }
        }

        private fun store(context: Context): SharedPreferences {
            prepare(context)
            return pendingPrefs!!
        }

        private fun read(context: Context): List<Entry> {
            val raw = store(context).getString(PENDING_KEY, null) ?: return emptyList()
            val array = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
            val out = ArrayList<Entry>(array.length())
            for (i in 0 until array.length()) {
                val o = array.optJSONObject(i) ?: continue
                out += Entry(
                    id = o.optString("id"),
                    payload = o.optString("payload"),
                    contactId = o.optString("contactId").ifBlank { null },
                    sessionToken = o.optString("sessionToken").ifBlank { null },
                    placeholderId = if (o.has("placeholderId")) o.optLong("placeholderId") else null,
                    attempts = o.optInt("attempts", 0),
                )
            }
            return out
        }

        private fun write(context: Context, entries: List<Entry>) {
            val array = JSONArray()
            for (e in entries) {
                val o = JSONObject()
                    .put("id", e.id)
                    .put("payload", e.payload)
                    .put("attempts", e.attempts)
                e.contactId?.let { o.put("contactId", it) }
                e.sessionToken?.let { o.put("sessionToken", it) }
                e.placeholderId?.let { o.put("placeholderId", it) }
                array.put(o)
            }
            store(context).edit().putString(PENDING_KEY, array.toString()).commit()
        }

        /**
         * Queues the payload, or, when [id] names a queued entry, replaces that entry's fields.
         * Returns the stored entry.
         */
        @JvmStatic
        fun upsert(
            context: Context,
            payload: String,
            contactId: String?,
            sessionToken: String?,
            placeholderId: Long?,
            id: String?,
        ): Entry = synchronized(this) {
            val entries = read(context).toMutableList()
            val index = if (id != null) entries.indexOfFirst { it.id == id } else -1
            val previous = if (index >= 0) entries[index] else null
            val entry = Entry(
                id = id ?: UUID.randomUUID().toString(),
                payload = payload,
                contactId = contactId?.trim()?.lowercase(Locale.ROOT)?.ifBlank { null },
                sessionToken = sessionToken,
                placeholderId = placeholderId ?: previous?.placeholderId,
                attempts = previous?.attempts ?: 0,
            )
            if (index >= 0) entries[index] = entry else entries += entry
            write(context, entries)
            entry
        }

        @JvmStatic
        fun entries(context: Context): List<Entry> = synchronized(this) { read(context) }

        /** Counts one more decryption attempt for the entry. */
        @JvmStatic
        fun markAttempted(context: Context, id: String) = synchronized(this) {
            write(context, read(context).map {
                if (it.id == id) Entry(it.id, it.payload, it.contactId, it.sessionToken, it.placeholderId, it.attempts + 1) else it
            })
        }

        @JvmStatic
        fun remove(context: Context, id: String) = synchronized(this) {
            write(context, read(context).filter { it.id != id })
        }
    }
}
