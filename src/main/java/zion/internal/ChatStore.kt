package zion.internal

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The messages of each chat, per account and peer, in an encrypted store chosen by kind
 * (0 chats, 1 contact keys, 2 session). Peers and accounts are keyed trimmed and lower case.
 */
class ChatStore(context: Context, kind: Int) {
    @JvmField val context: Context = context.applicationContext
    @JvmField val prefs: SharedPreferences = EncryptedPrefsStore.getPrefs(this.context, STORE_NAMES[kind])

    fun getPeers(account: String): Set<String> {
        val array = runCatching { JSONArray(prefs.getString(peersKey(account), "[]")) }.getOrDefault(JSONArray())
        return (0 until array.length()).mapTo(LinkedHashSet()) { array.getString(it) }
    }

    fun registerPeer(account: String, peer: String) {
        val peers = getPeers(account)
        if (norm(peer) in peers) return
        prefs.edit().putString(peersKey(account), JSONArray(peers + norm(peer)).toString()).commit()
    }

    /** The chat's messages, newest first. */
    fun getMessages(account: String, peer: String): List<ZionMessage> {
        val array = runCatching { JSONArray(prefs.getString(messagesKey(account, peer), "[]")) }.getOrDefault(JSONArray())
        return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::fromJson) }
            .sortedWith(compareByDescending<ZionMessage> { it.at }.thenByDescending { it.id })
    }

    fun setMessages(account: String, peer: String, items: List<ZionMessage>) {
        if (items.isEmpty()) {
            prefs.edit().remove(messagesKey(account, peer)).commit()
            return
        }
        prefs.edit().putString(messagesKey(account, peer), JSONArray(items.map(::toJson)).toString()).commit()
        registerPeer(account, peer)
    }

    /** Adds the message unless one with its id is already stored. */
    fun add(account: String, peer: String, item: ZionMessage) {
        val messages = getMessages(account, peer)
        if (messages.none { it.id == item.id }) setMessages(account, peer, messages + withPeer(norm(peer), item))
    }

    /** Removes the chat: its messages, its read markers and the peer itself. */
    fun delete(account: String, peer: String) {
        prefs.edit()
            .remove(messagesKey(account, peer))
            .remove(lastReadIdKey(account, peer))
            .remove(lastReadTimeKey(account, peer))
            .putString(peersKey(account), JSONArray(getPeers(account) - norm(peer)).toString())
            .commit()
    }

    /** Removes one message of the chat by id. */
    fun deleteMessage(account: String, id: Long, peer: String) {
        val messages = getMessages(account, peer)
        if (messages.any { it.id == id }) setMessages(account, peer, messages.filter { it.id != id })
    }

    /** The signed-in account id kept by the session store (kind 2), or "" when none. */
    fun getSelfId(): String = prefs.getString("nickname", "") ?: ""

    /** The session token kept by the session store (kind 2), or null when none. */
    val token: String?
        get() = prefs.getString("token", null)

    /** Marks the chat read up to the message id. */
    fun setLatest(account: String, id: Long, peer: String) {
        prefs.edit().putLong(lastReadIdKey(account, peer), id).commit()
    }

    /** Incoming messages newer than the last one read. */
    fun unreadCount(account: String, peer: String): Int {
        val lastRead = prefs.getLong(lastReadIdKey(account, peer), 0L)
        return getMessages(account, peer).count { !it.isOutgoing && it.id > lastRead }
    }

    companion object {
        private val STORE_NAMES = arrayOf("zion_chats_enc", "zion_contact_keys_enc", "zion_session_enc")

        private fun norm(value: String): String = value.trim().lowercase(Locale.ROOT)

        @JvmStatic fun peersKey(account: String): String = "peers:${norm(account)}"
        @JvmStatic fun messagesKey(account: String, peer: String): String = "messages:${norm(account)}:${norm(peer)}"
        @JvmStatic fun lastReadIdKey(account: String, peer: String): String = "last_read_id:${norm(account)}:${norm(peer)}"
        @JvmStatic fun lastReadTimeKey(account: String, peer: String): String = "last_read_time:${norm(account)}:${norm(peer)}"

        @JvmStatic fun withPeer(peer: String, item: ZionMessage): ZionMessage = item.copy(peer = peer)

        @JvmStatic
        fun toJson(message: ZionMessage): JSONObject =
            JSONObject()
                .put("id", message.id)
                .put("peer", message.peer)
                .put("text", message.text)
                .put("outgoing", message.isOutgoing)
                .put("at", message.at)
                .put("expiresAt", message.expiresAt ?: 0L)
                .put("mediaKind", message.mediaKind)
                .put("audioDurationMs", message.audioDurationMs)
                .put("mediaMime", message.mediaMime)
                .put("viewTtlMs", message.viewTtlMs ?: 0L)
                .put("duration_seconds", message.durationSeconds)
                .put("countdown_started_at", message.countdownStartedAt)
                .put("hasTimer", message.hasTimer)
                .put("delivered", message.isDelivered)
                .put("viewedByPeer", message.isViewedByPeer)
                .put("read_and_destroyed", message.isReadAndDestroyed)
                .put("sent", message.sent)
                .put("sender", message.sender)
                .put("relayFileId", message.relayFileId)
                .put("relayDownloadUrl", message.relayDownloadUrl)
                .put("relayKeyB64", message.relayKeyB64)
                .put("relayIvB64", message.relayIvB64)

        @JvmStatic
        fun fromJson(json: JSONObject): ZionMessage =
            ZionMessage(
                id = json.getLong("id"),
                peer = json.optString("peer", ""),
                text = json.optString("text", ""),
                isOutgoing = json.optBoolean("outgoing", false),
                at = json.optLong("at", json.getLong("id")),
                expiresAt = json.optLong("expiresAt", 0L).takeIf { it > 0L },
                mediaKind = json.optString("mediaKind", "").takeIf { it.isNotEmpty() },
                audioDurationMs = json.optInt("audioDurationMs", 0),
                mediaMime = json.optString("mediaMime", "").takeIf { it.isNotEmpty() },
                viewTtlMs = json.optLong("viewTtlMs", 0L).takeIf { it > 0L },
                durationSeconds = json.optInt("duration_seconds", json.optInt("durationSeconds", 0)).takeIf { it > 0 }
                    ?: ((json.optLong("viewTtlMs", 0L).coerceAtLeast(0L) + 999L) / 1000L).toInt(),
                countdownStartedAt = json.optLong("countdown_started_at", json.optLong("countdownStartedAt", 0L)),
                isDelivered = json.optBoolean("delivered", false),
                isViewedByPeer = json.optBoolean("viewedByPeer", false),
                isReadAndDestroyed = json.optBoolean("read_and_destroyed", false),
                // Entries stored before the flag existed count as sent.
                sent = json.optBoolean("sent", true),
                sender = json.optString("sender", "").takeIf { it.isNotEmpty() },
                relayFileId = json.optString("relayFileId", "").takeIf { it.isNotEmpty() },
                relayDownloadUrl = json.optString("relayDownloadUrl", "").takeIf { it.isNotEmpty() },
                relayKeyB64 = json.optString("relayKeyB64", "").takeIf { it.isNotEmpty() },
                relayIvB64 = json.optString("relayIvB64", "").takeIf { it.isNotEmpty() },
            ).let { message ->
                // Old entries have no "hasTimer": the constructor's default (a countdown or view timer) stands.
                if (json.has("hasTimer")) message.copy(hasTimer = json.optBoolean("hasTimer", message.hasTimer)) else message
            }
    }
}
