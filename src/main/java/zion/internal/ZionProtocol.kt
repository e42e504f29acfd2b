/*
 * Builds and recognises the text frames peers exchange: JSON receipts (read, deliver, resync, key
 * offer) made with org.json, and prefixed string frames for requests, key exchange, view receipts,
 * temporary chats, chat timers, deletes and media clears. Every parser first passes its input
 * through norm, so a frame wrapped in text that InviteParser unwraps parses like a bare one. The
 * JSON parsers share parseJson, readMessageId and readTimestamp, and return null on a wrong type
 * or an unusable id. The object keeps no mutable state, and timestamps fall back to the local
 * clock.
 */
package zion.internal

import java.util.Locale
import org.json.JSONObject

/** Shared wire contract for Zion control/data frames. */
object ZionProtocol {
    const val REQUEST = "ZION::REQ"
    const val ACK = "ZION::ACK"
    const val REJECT = "ZION::REJ"
    const val CANCEL = "ZION::CANCEL"
    const val CHAT_DELETE = "ZION::CHAT_DEL"
    const val CHAT_TTL_PREFIX = "ZION::CHAT_TTL::"
    const val MSG_VIEW_PREFIX = "ZION::MSG_VIEW::"
    const val READ_ACK = "MSG_READ_ACK"
    const val DELIVER_ACK = "MSG_DELIVER_ACK"
    const val RESYNC_REQUEST = "MSG_RESYNC_REQUEST"
    const val KEY_OFFER = "MSG_KEY_OFFER"
    const val NYXIA_KEYX_PREFIX = "NYXIA_KEYX::"
    const val RESYNC_REQUEST_PREFIX = "ZION::RESYNC_REQUEST::"
    const val KEYX_PREFIX = "ZION::KEYX::"
    const val TEMP_CHAT_PREFIX = "ZION::TEMP_CHAT::"
    const val MSG_DELETE_PREFIX = "NYXIA_MSG_DELETE::"
    const val MEDIA_CLEAR_PREFIX = "NYXIA_MEDIA_CLEAR::"

    /**
     * JSON type values that isControlFrame and isReceipt treat as receipts; readType's trimmed
     * result must match one of them exactly.
     */
    private val RECEIPT_TYPES = setOf(DELIVER_ACK, RESYNC_REQUEST, KEY_OFFER, READ_ACK)

    /**
     * Ids and times are written as JSON strings, so messageId 42 gives "message_id":"42";
     * readMessageId on the receiving side accepts strings and numbers alike.
     */
    fun buildReadAck(messageId: Long, timestamp: Long = System.currentTimeMillis()): String =
        JSONObject().put("type", READ_ACK).put("message_id", messageId.toString()).put("timestamp", timestamp.toString()).toString()

    fun buildDeliverAck(messageId: Long, timestamp: Long = System.currentTimeMillis()): String =
        JSONObject().put("type", DELIVER_ACK).put("message_id", messageId.toString()).put("timestamp", timestamp.toString()).toString()

    fun buildResyncRequest(fromSession: String, timestamp: Long = System.currentTimeMillis()): String =
        JSONObject()
            .put("type", RESYNC_REQUEST)
            .put("from_session", fromSession.trim())
            .put("timestamp", timestamp.toString())
            .toString()

    fun buildKeyOffer(publicKey: String, timestamp: Long = System.currentTimeMillis()): String =
        JSONObject().put("type", KEY_OFFER).put("public_key", publicKey.trim()).put("timestamp", timestamp.toString()).toString()

    fun buildMsgView(messageId: Long, expiresAt: Long): String = formatMsgView(messageId, expiresAt)

    /**
     * For id 42 and expiresAt 1700 this yields "ZION::MSG_VIEW::42|1700", which parseMsgView
     * splits back on the same '|'.
     */
    fun formatMsgView(messageId: Long, expiresAt: Long): String =
        buildString {
            append(MSG_VIEW_PREFIX)
            append(messageId)
            append('|')
            append(expiresAt)
        }

    private fun parseJson(plain: String): JSONObject? {
        val n = plain.norm()
        // Parsing starts at the first '{', so any text before the object is skipped, and any
        // org.json failure gives null instead of throwing.
        val start = n.indexOf('{')
        if (start < 0) return null
        return try {
            JSONObject(n.substring(start))
        } catch (e: Exception) {
            null
        }
    }

    private fun readType(plain: String): String? {
        val obj = parseJson(plain) ?: return null
        return obj.optString("type").trim().takeIf { it.isNotEmpty() }
    }

    private fun readMessageId(obj: JSONObject): Long? {
        // The snake_case key wins over camelCase, and a JSON null counts as absent.
        val raw = when {
            obj.has("message_id") && !obj.isNull("message_id") -> obj.opt("message_id")
            obj.has("messageId") && !obj.isNull("messageId") -> obj.opt("messageId")
            else -> null
        } ?: return null
        // Numbers are truncated by toLong, so 42.9 becomes 42; strings must be plain integers once
        // trimmed.
        val value = when (raw) {
            is Number -> raw.toLong()
            is String -> raw.trim().toLongOrNull()
            else -> raw.toString().trim().toLongOrNull()
        }
        // Zero and negative ids are rejected, so the callers see null for them.
        return value?.takeIf { it > 0L }
    }

    private fun readTimestamp(obj: JSONObject): Long {
        val raw = if (obj.has("timestamp") && !obj.isNull("timestamp")) obj.opt("timestamp") else null
        val parsed = when (raw) {
            is Number -> raw.toLong()
            is String -> raw.trim().toLongOrNull()
            else -> raw?.toString()?.trim()?.toLongOrNull()
        }
        // A missing, unparsable, zero or negative timestamp falls back to the current local time,
        // so this never returns null.
        return parsed?.takeIf { it > 0L } ?: System.currentTimeMillis()
    }

    /**
     * The lane is trimmed and lower-cased with Locale.ROOT, so lane " AB " with code c1 and expiry
     * 500 gives "ZION::TEMP_CHAT::REQ|ab|c1|500"; parseTempChat reads the fields back in this
     * order.
     */
    fun tempChatRequestKey(lane: String, code: String, expiresAt: Long): String =
        "${TEMP_CHAT_PREFIX}REQ|${lane.trim().lowercase(Locale.ROOT)}|$code|$expiresAt"
    fun tempChatAckKey(lane: String): String =
        "${TEMP_CHAT_PREFIX}ACK|${lane.trim().lowercase(Locale.ROOT)}"
    fun tempChatRejectKey(lane: String): String =
        "${TEMP_CHAT_PREFIX}REJ|${lane.trim().lowercase(Locale.ROOT)}"
    fun tempChatCancelKey(lane: String): String =
        "${TEMP_CHAT_PREFIX}CANCEL|${lane.trim().lowercase(Locale.ROOT)}"
    /**
     * The mode is appended unchanged; chatTtlFrom trims it on the way back.
     */
    fun chatTtlKey(mode: String): String = CHAT_TTL_PREFIX + mode

    fun isControlFrame(plain: String): Boolean {
        val n = plain.norm()
        // Matches the resync prefix, both key-exchange prefixes or a receipt JSON type; other
        // ZION:: frames such as REQUEST or CHAT_TTL are not counted here.
        return n.startsWith(RESYNC_REQUEST_PREFIX) || n.startsWith(NYXIA_KEYX_PREFIX) || n.startsWith(KEYX_PREFIX) || readType(n) in RECEIPT_TYPES
    }

    fun isReceipt(plain: String): Boolean {
        val n = plain.norm()
        // Broader than isControlFrame: any text starting with "ZION::" counts, which covers every
        // ZION-prefixed constant above, MSG_VIEW and TEMP_CHAT included.
        return n.startsWith("ZION::") || n.startsWith(NYXIA_KEYX_PREFIX) || readType(n) in RECEIPT_TYPES
    }

    fun parseDeliverAck(plain: String): Pair<Long, Long>? {
        val obj = parseJson(plain) ?: return null
        // The raw type is compared without trimming here, unlike readType.
        if (obj.optString("type") != DELIVER_ACK) return null
        val messageId = readMessageId(obj) ?: return null
        val ts = readTimestamp(obj)
        return Pair(messageId, ts)
    }

    fun parseKeyOffer(plain: String): Pair<String, Long>? {
        val n = plain.norm()
        // Prefixed key frames carry no timestamp, so the parse time is used; a blank key after
        // either prefix gives null.
        if (n.startsWith(NYXIA_KEYX_PREFIX)) {
            val key = n.removePrefix(NYXIA_KEYX_PREFIX).trim()
            if (key.isBlank()) return null
            return Pair(key, System.currentTimeMillis())
        }
        if (n.startsWith(KEYX_PREFIX)) {
            val key = n.removePrefix(KEYX_PREFIX).trim()
            if (key.isBlank()) return null
            return Pair(key, System.currentTimeMillis())
        }
        val obj = parseJson(n) ?: return null
        if (obj.optString("type") != KEY_OFFER) return null
        // public_key is used first; publicKey is read only when public_key is blank or missing.
        val key = (obj.optString("public_key").takeIf { it.isNotBlank() } ?: obj.optString("publicKey")).trim()
        if (key.isBlank()) return null
        return Pair(key, readTimestamp(obj))
    }

    fun parseReadAck(plain: String): Pair<Long, Long>? {
        val obj = parseJson(plain) ?: return null
        if (obj.optString("type") != READ_ACK) return null
        val messageId = readMessageId(obj) ?: return null
        val ts = readTimestamp(obj)
        return Pair(messageId, ts)
    }

    fun parseResyncRequest(plain: String): Pair<String, Long>? {
        val n = plain.norm()
        // The prefixed form returns whatever follows the prefix, even an empty string, with the
        // local time; the JSON form does not reject a blank session either.
        if (n.startsWith(RESYNC_REQUEST_PREFIX)) {
            val from = n.removePrefix(RESYNC_REQUEST_PREFIX).trim()
            return Pair(from, System.currentTimeMillis())
        }
        val obj = parseJson(n) ?: return null
        if (obj.optString("type") != RESYNC_REQUEST) return null
        val from = (obj.optString("from_session").takeIf { it.isNotBlank() } ?: obj.optString("fromSession")).trim()
        return Pair(from, readTimestamp(obj))
    }

    fun parseViewReceipt(plain: String): Pair<Long, Long>? =
        parseMsgView(plain)

    fun parseMsgView(plain: String): Pair<Long, Long>? {
        val n = plain.norm()
        if (!n.startsWith(MSG_VIEW_PREFIX)) return null
        val payload = n.removePrefix(MSG_VIEW_PREFIX).trim()
        val parts = payload.split("|")
        // The id must be a positive integer, while a missing or unparsable expiry becomes 0, so
        // "ZION::MSG_VIEW::42" gives (42, 0).
        val messageId = parts.firstOrNull()?.toLongOrNull() ?: return null
        if (messageId <= 0L) return null
        return Pair(messageId, parts.getOrNull(1)?.toLongOrNull() ?: 0L)
    }

    fun parseTempChat(plain: String): TempChatRequest? {
        val n = plain.norm()
        if (!n.startsWith(TEMP_CHAT_PREFIX)) return null
        // Fields are read positionally: action upper-cased, lane lower-cased, then optional code,
        // expiry and a fifth value, so "REQ|ab|c1|500" gives REQ, ab, c1, 500 and null, and an ACK
        // key fills only the first two; fewer than two fields gives null.
        val parts = n.removePrefix(TEMP_CHAT_PREFIX).trim().split("|")
        if (parts.size < 2) return null
        return TempChatRequest(
            parts[0].trim().uppercase(Locale.ROOT),
            parts[1].trim().lowercase(Locale.ROOT),
            parts.getOrNull(2)?.trim()?.takeIf { it.isNotEmpty() },
            parts.getOrNull(3)?.toLongOrNull(),
            parts.getOrNull(4)?.trim()?.takeIf { it.isNotEmpty() }
        )
    }

    fun chatTtlFrom(plain: String): String? {
        val n = plain.norm()
        if (!n.startsWith(CHAT_TTL_PREFIX)) return null
        // Returns the trimmed remainder, which may be empty.
        return n.removePrefix(CHAT_TTL_PREFIX).trim()
    }

    /** The message id of a delete request ("NYXIA_MSG_DELETE::<id>"), with the receive time; null otherwise. */
    fun parseDeleteRequest(plain: String): Pair<Long, Long>? {
        val n = plain.norm()
        if (!n.startsWith(MSG_DELETE_PREFIX)) return null
        // Text after the id makes toLongOrNull fail, so "NYXIA_MSG_DELETE::7 x" gives null.
        val id = n.removePrefix(MSG_DELETE_PREFIX).trim().toLongOrNull()?.takeIf { it > 0L } ?: return null
        return Pair(id, System.currentTimeMillis())
    }

    /** The message id of a media clear request ("NYXIA_MEDIA_CLEAR::<id>"), with the receive time; null otherwise. */
    fun parseMediaClear(plain: String): Pair<Long, Long>? {
        val n = plain.norm()
        if (!n.startsWith(MEDIA_CLEAR_PREFIX)) return null
        // Same rule as parseDeleteRequest: only a lone positive integer after the prefix is
        // accepted.
        val id = n.removePrefix(MEDIA_CLEAR_PREFIX).trim().toLongOrNull()?.takeIf { it > 0L } ?: return null
        return Pair(id, System.currentTimeMillis())
    }

    /** A contact-level setting the peer changed (the chat timer mode of a "ZION::CHAT_TTL::" frame); null otherwise. */
    fun parseContactEvent(plain: String): String? = chatTtlFrom(plain)

    /** Whether a frame is protocol traffic only (receipts, ZION:: and key frames), which changes nothing on screen by itself. */
    fun isSilent(plain: String): Boolean = isReceipt(plain)

    /** Strips whitespace, BOM and zero-width/direction marks; prefers the parsed inner payload when present. */
    private fun String.norm(): String {
        val cleaned = trim().trim('\ufeff', '\u200b', '\u200e', '\u200f')
        // When InviteParser reports a code that is still non-empty after the same cleanup, it
        // replaces the whole text; otherwise the cleaned input is used.
        val inner = InviteParser.instance.parse(cleaned).code
        if (inner != null) {
            val unwrapped = inner.trim().trim('\ufeff', '\u200b', '\u200e', '\u200f')
            if (unwrapped.isNotEmpty()) return unwrapped
        }
        return cleaned
    }

}
