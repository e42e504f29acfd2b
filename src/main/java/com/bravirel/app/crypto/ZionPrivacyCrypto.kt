/*
 * Builds encrypted JSON message envelopes for a paired contact, and decrypts and parses incoming
 * blobs by trying each candidate public key of each contact. Encryption loads the local private
 * key and takes the first resolved peer key. It fills a versioned envelope with text, times, lane
 * and optional inline or relay media, then prefixes the ZionCipher output with "E2E:v2:".
 * Decryption walks contacts, then each key, and returns the first plaintext that parses. Parsing
 * accepts a legacy type/body shape or the current envelope, and otherwise falls back to the whole
 * string as text.
 */
package com.bravirel.app.crypto

import android.content.Context
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.core.crypto.ZionCipher
import org.json.JSONObject
import zion.internal.AudioDurations
import zion.internal.CategoryGroup
import zion.internal.ContactMatcher
import zion.internal.ContactNames
import zion.internal.IdUtils
import zion.internal.IdentityKeys
import zion.internal.IdentityStore
import zion.internal.MediaUtils as MediaService

/**
 * End-to-end encryption of message envelopes exchanged with paired contacts, with permissive decrypt.
 */
object ZionPrivacyCrypto {

    /**
     * Written as "v" in every outgoing envelope.
     */
    private const val ENVELOPE_VERSION = 1
    private const val PARSER_DEBUG = "ZION_PARSER_DEBUG"

    /**
     * Parsed inbound message. The parser fills either mediaB64 or the four relay fields, never
     * both.
     */
    data class PrivacyPlaintext(
        val senderId: String,
        val text: String,
        val timestamp: Long,
        val messageId: String,
        val chatLane: String? = null,
        val contentKind: String = "text",
        val mediaB64: String? = null,
        val mime: String? = null,
        val fileName: String? = null,
        val durationMs: Int = 0,
        val relayFileId: String? = null,
        val relayDownloadUrl: String? = null,
        val relayKeyB64: String? = null,
        val relayIvB64: String? = null,
    ) {
        /**
         * True only for a media content kind that also carries inline base64 or a complete relay
         * set.
         */
        fun hasMedia(): Boolean =
            MediaService.isMediaType(contentKind) &&
                (!mediaB64.isNullOrBlank() || hasRelayMedia())

        /**
         * All four relay fields must be non-blank. If any one is missing, the message counts as
         * having no relay media.
         */
        fun hasRelayMedia(): Boolean =
            !relayFileId.isNullOrBlank() &&
                !relayDownloadUrl.isNullOrBlank() &&
                !relayKeyB64.isNullOrBlank() &&
                !relayIvB64.isNullOrBlank()
    }

    /**
     * Outgoing media description. When all relay fields are set, encryptForContact sends them
     * instead of mediaB64.
     */
    data class MediaPayload(
        val kind: String,
        val mime: String,
        val mediaB64: String = "",
        val caption: String = "",
        val fileName: String? = null,
        val durationMs: Int = 0,
        val relayFileId: String? = null,
        val relayDownloadUrl: String? = null,
        val relayKeyB64: String? = null,
        val relayIvB64: String? = null,
    )

    /**
     * Returns null when there is no local private key, no peer key, or the cipher throws.
     * messageId goes into the envelope as a string.
     */
    fun encryptForContact(
        context: Context,
        contact: ZionContact,
        plaintext: String,
        messageId: Long = System.currentTimeMillis(),
        sentAt: Long = System.currentTimeMillis(),
        chatLane: String? = null,
        media: MediaPayload? = null,
    ): String? {
        val identity = IdentityStore.get(context)
        val myPrivateKey = IdentityKeys.loadPrivateKey(identity.context) ?: return null
        /**
         * Only the first resolved key is used, which is contact.publicKey when that is non-blank.
         * A receiver may try several keys, but the sender encrypts to just one.
         */
        val peerPublic = resolveContactPublicKeys(context, contact).firstOrNull() ?: return null

        val myEmail = identity.myEmail ?: ""
        /**
         * When the local email is blank, the contact's own id becomes the senderId.
         */
        val senderId = myEmail.ifBlank { contact.contactId }
        val envelope = JSONObject()
            .put("v", ENVELOPE_VERSION)
            .put("senderId", senderId)
            .put("text", plaintext)
            .put("timestamp", sentAt)
            .put("messageId", messageId.toString())
        /**
         * The lane is trimmed and lowercased, and omitted if blank. For example, " Work " is sent
         * as "work".
         */
        chatLane?.trim()?.lowercase()?.takeIf { it.isNotBlank() }?.let {
            envelope.put("chatLane", it)
        }
        media?.let { m ->
            envelope.put("contentKind", MediaService.normalizeMediaType(m.kind))
            envelope.put("mime", m.mime)
            // Uses the same four-field rule as hasRelayMedia.
            val hasRelay = !m.relayFileId.isNullOrBlank() &&
                !m.relayDownloadUrl.isNullOrBlank() &&
                !m.relayKeyB64.isNullOrBlank() &&
                !m.relayIvB64.isNullOrBlank()
            // With relay data present, mediaB64 is left out even if it is set. Inline base64 is
            // sent only when relay data is absent.
            if (hasRelay) {
                envelope.put("relayFileId", m.relayFileId!!.trim())
                envelope.put("relayDownloadUrl", m.relayDownloadUrl!!.trim())
                envelope.put("relayKeyB64", m.relayKeyB64!!.trim())
                envelope.put("relayIvB64", m.relayIvB64!!.trim())
            } else if (m.mediaB64.isNotBlank()) {
                envelope.put("mediaB64", m.mediaB64)
            }
            m.fileName?.trim()?.takeIf { it.isNotBlank() }?.let { envelope.put("fileName", it) }
            // A duration of zero or less is not written.
            if (m.durationMs > 0) envelope.put("durationMs", m.durationMs)
        }

        /**
         * Any exception from serialising or encrypting becomes null.
         */
        return runCatching {
            val envelopeJson = envelope.toString()
            "E2E:v2:" + ZionCipher.encrypt(envelopeJson, myPrivateKey, peerPublic)
        }.getOrNull()
    }

    /** Tries every paired contact's keys, skipping contacts that match the local nickname key. */
    fun tryDecryptFromAllContacts(context: Context, blob: String): CategoryGroup? {
        // Contacts are tried in listContacts order, and the first successful decrypt wins. If two
        // contacts share a key, the earlier one is credited. The nickname skip applies only when
        // the local nickname key is non-blank.
        val identity = IdentityStore.get(context)
        val myNicknameKey = identity.nicknameKey
        for (contact in ZionPairingManager.get(context).listContacts()) {
            if (myNicknameKey.isNotBlank() &&
                ContactMatcher.matches(context, contact, myNicknameKey)
            ) {
                continue
            }
            // Pairs the matching contact with its parsed plaintext.
            decryptFromContact(context, contact, blob)?.let { return CategoryGroup(contact, it) }
        }
        return null
    }

    /**
     * Keys are tried in resolved order. A key that fails to decrypt moves on to the next one.
     * Because parseInboundPermissive only rejects blank text, any non-blank plaintext ends the
     * search.
     */
    fun decryptFromContact(context: Context, contact: ZionContact, blob: String): PrivacyPlaintext? {
        val myPrivateKey = IdentityKeys.loadPrivateKey(IdentityStore.get(context).context) ?: return null
        val keys = resolveContactPublicKeys(context, contact)
        for (peerPublic in keys) {
            val plain = runCatching {
                ZionCipher.decrypt(blob, myPrivateKey, peerPublic)
            }.getOrNull() ?: continue
            parseInboundPermissive(plain)?.let { return it }
        }
        return null
    }

    /**
     * The linked set keeps insertion order and drops duplicates. The order is: the contact's own
     * key, the stored key by contact id, the pairing key by peer id, the key of the contact found
     * by session token, the stored key by session token, then the stored key by nickname. Blank
     * values are skipped, and the list is empty when none are found.
     */
    private fun resolveContactPublicKeys(context: Context, contact: ZionContact): List<String> {
        val keys = linkedSetOf<String>()
        contact.publicKey.trim().takeIf { it.isNotEmpty() }?.let { keys.add(it) }
        ZionCrypto.contactKey(context, contact.contactId)?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { keys.add(it) }
        ZionPairingManager.get(context).publicKeyForPeer(contact.contactId)?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { keys.add(it) }
        ZionPairingManager.get(context).findBySessionToken(contact.sessionToken)?.publicKey?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { keys.add(it) }
        contact.sessionToken.trim().takeIf(String::isNotEmpty)?.let { token ->
            ZionCrypto.contactKey(context, token)?.trim()?.takeIf { it.isNotEmpty() }?.let { keys.add(it) }
        }
        contact.nickname.trim().takeIf(String::isNotEmpty)?.let { nick ->
            ZionCrypto.contactKey(context, nick)?.trim()?.takeIf { it.isNotEmpty() }?.let { keys.add(it) }
        }
        return keys.toList()
    }

    /**
     * After text normalisation, a byte-order mark and zero-width spaces are stripped from both
     * ends. Blank input gives null.
     */
    fun parseInboundPermissive(decrypted: String): PrivacyPlaintext? {
        val trimmed = decrypted
            .let { ContactNames.normalizeText(it, it) }
            .trim('\uFEFF', '\u200B')
        if (trimmed.isBlank()) return null

        parseStructuredEnvelope(trimmed)?.let { return it }

        // Non-envelope text becomes a plain message with an empty senderId, and both timestamp and
        // messageId set to the current time.
        val now = System.currentTimeMillis()
        return PrivacyPlaintext(
            senderId = "",
            text = trimmed,
            timestamp = now,
            messageId = now.toString(),
        )
    }

    /**
     * Replaces the mediaB64 value with a placeholder that records its length. Input that is not
     * valid JSON is returned cut to its first 2000 characters.
     */
    private fun redactMediaB64ForLog(raw: String): String =
        runCatching {
            val obj = JSONObject(raw)
            when {
                obj.has("mediaB64") -> {
                    val len = obj.optString("mediaB64", "").length
                    obj.put("mediaB64", "<redacted len=$len>")
                }
            }
            obj.toString()
        }.getOrElse { raw.take(2_000) }

    /**
     * Only strings starting with "{" are tried. Any JSON error returns null, so the caller treats
     * the whole string as plain text.
     */
    private fun parseStructuredEnvelope(trimmed: String): PrivacyPlaintext? {
        if (!trimmed.startsWith("{")) return null

        return runCatching {
            redactMediaB64ForLog(trimmed)

            val json = JSONObject(trimmed)
            val legacyType = json.optString("type", "")
            // Legacy shape: type "text" in any case plus a body field. For the timestamp, "ts" is
            // read before "timestamp". A blank body falls through to the current-format parsing.
            if (legacyType.trim().equals("text", ignoreCase = true) && json.has("body")) {
                val body = json.optString("body", "")
                if (body.isNotBlank()) {
                    val legacyTs = readFlexibleLong(json, "ts", "timestamp") ?: System.currentTimeMillis()
                    return PrivacyPlaintext(
                        senderId = json.optString("senderId", "").trim(),
                        text = body,
                        timestamp = IdUtils.normalizeToMillis(legacyTs),
                        messageId = readMessageIdField(json).ifBlank { legacyTs.toString() },
                    )
                }
            }

            val version = if (json.has("v") && !json.isNull("v")) {
                when (val vv = json.opt("v")) {
                    is Number -> vv.toInt()
                    is String -> vv.trim().toIntOrNull()
                    else -> null
                }
            } else {
                null
            }
            // A missing contentKind defaults to "text" before normalisation.
            val contentKind = MediaService.normalizeMediaType(
                json.optString("contentKind", "text"),
            )
            val mediaB64 = json.optString("mediaB64", "").trim()
            val relayFileId = json.optString("relayFileId", "").trim()
            val relayDownloadUrl = json.optString("relayDownloadUrl", "").trim()
            val relayKeyB64 = json.optString("relayKeyB64", "").trim()
            val relayIvB64 = json.optString("relayIvB64", "").trim()
            val mime = json.optString("mime", "").trim()
            val fileName = json.optString("fileName", "").trim().ifBlank { null }
            // The caption comes from "text", or from "body" when text is blank.
            val cap = json.optString("text", "").ifBlank { json.optString("body", "") }
            val isMedia = MediaService.isMediaType(contentKind)
            val hasRelay = isMedia &&
                relayFileId.isNotBlank() &&
                relayDownloadUrl.isNotBlank() &&
                relayKeyB64.isNotBlank() &&
                relayIvB64.isNotBlank()
            // Despite the name, this is also true for relay-only media.
            val hasInlineMedia = isMedia && (mediaB64.isNotBlank() || hasRelay)
            // A message with neither media nor caption yields null. parseInboundPermissive then
            // returns the raw JSON string as text.
            if (!hasInlineMedia && cap.isBlank()) return null

            val durationMs = readFlexibleDurationMs(json)
            // Non-media messages get 0. An explicit positive duration is clamped to 1..180000 ms,
            // so 250000 becomes 180000. Otherwise AudioDurations derives the value from the JSON.
            val audioDurationMs = when {
                !hasInlineMedia -> 0
                durationMs > 0L -> durationMs.coerceIn(1L, 180_000L).toInt()
                else -> AudioDurations.durationMsFromJson(json)
            }
            // The key order here is the reverse of the legacy branch: "timestamp" first, then
            // "ts".
            val timestamp = readFlexibleLong(json, "timestamp", "ts") ?: System.currentTimeMillis()
            PrivacyPlaintext(
                senderId = json.optString("senderId", "").trim(),
                text = cap,
                timestamp = IdUtils.normalizeToMillis(timestamp),
                messageId = readMessageIdField(json).ifBlank { timestamp.toString() },
                chatLane = json.optString("chatLane", "").trim().lowercase().takeIf { it.isNotBlank() },
                contentKind = contentKind,
                mediaB64 = if (hasInlineMedia && !hasRelay) mediaB64 else null,
                mime = if (hasInlineMedia) mime else null,
                fileName = fileName,
                durationMs = audioDurationMs,
                relayFileId = relayFileId.takeIf { hasRelay },
                relayDownloadUrl = relayDownloadUrl.takeIf { hasRelay },
                relayKeyB64 = relayKeyB64.takeIf { hasRelay },
                relayIvB64 = relayIvB64.takeIf { hasRelay },
            )
        }.getOrElse {
            null
        }
    }

    /**
     * Returns the first key whose value is a positive number or a numeric string. Fractions are
     * truncated, so "1.7e12" gives 1700000000000. A zero or negative value moves on to the next
     * key, and null means none qualified.
     */
    private fun readFlexibleLong(json: JSONObject, vararg keys: String): Long? {
        for (key in keys) {
            if (!json.has(key) || json.isNull(key)) continue
            val raw = json.opt(key)
            val n = when (raw) {
                is Number -> raw.toDouble().toLong()
                is String -> raw.trim().toDoubleOrNull()?.toLong()
                else -> null
            }
            if (n != null && n > 0L) return n
        }
        return null
    }

    /**
     * "messageId" takes priority over "message_id". Numeric ids go through toLong, so 12.9 becomes
     * "12". The result is empty when neither key is present.
     */
    private fun readMessageIdField(json: JSONObject): String =
        when {
            json.has("messageId") && !json.isNull("messageId") ->
                json.opt("messageId").let { v ->
                    when (v) {
                        is Number -> v.toLong().toString()
                        is String -> v.trim()
                        else -> v.toString().trim()
                    }
                }
            json.has("message_id") && !json.isNull("message_id") ->
                json.opt("message_id").let { v ->
                    when (v) {
                        is Number -> v.toLong().toString()
                        is String -> v.trim()
                        else -> v.toString().trim()
                    }
                }
            else -> ""
        }

    /**
     * Keys are checked in this order, and the first positive value wins.
     */
    private fun readFlexibleDurationMs(json: JSONObject): Long {
        for (key in listOf("durationMs", "audioDurationMs", "duration")) {
            if (!json.has(key) || json.isNull(key)) continue
            val raw = json.opt(key)
            val n = when (raw) {
                is Number -> raw.toDouble().toLong()
                is String -> raw.trim().toDoubleOrNull()?.toLong()
                else -> null
            }
            if (n != null && n > 0L) {
                // A plain "duration" of up to 180 is taken as seconds.
                val ms = when {
                    // For example, "duration": 90 becomes 90000 ms. "duration": 200 stays 200, and
                    // "durationMs": 90 stays 90.
                    key == "duration" && n <= 180L -> n * 1_000L
                    else -> n
                }
                return ms
            }
        }
        // 0 means no positive duration was found, which makes the caller fall back to
        // AudioDurations.
        return 0L
    }
}
