package com.bravirel.app.pairing

import org.json.JSONObject

/** A paired contact: its account id, E2E public key, nickname, session and inbound queue. */
data class ZionContact(
    val contactId: String,
    val publicKey: String,
    val nickname: String,
    val pairedAt: Long,
    val sessionToken: String,
    val inboundQueueId: String = "",
    val customName: String? = null,
    val anchorSessionToken: String = sessionToken,
) {
    /** The name the user gave the contact, else its nickname, else its id. */
    fun displayName(): String = customName?.trim()?.ifBlank { null } ?: nickname.trim().ifBlank { contactId }

    fun toJson(): JSONObject =
        JSONObject()
            .put("contactId", contactId)
            .put("publicKey", publicKey)
            .put("nickname", nickname)
            .put("pairedAt", pairedAt)
            .put("sessionToken", sessionToken)
            .put("inboundQueueId", inboundQueueId)
            .put("customName", customName)
            .put("anchorSessionToken", anchorSessionToken)

    companion object {
        /** Null when the object has no contact id or session token. */
        @JvmStatic
        fun fromJson(json: JSONObject): ZionContact? {
            val contactId = json.optString("contactId", "").trim()
            val sessionToken = json.optString("sessionToken", "").trim()
            if (contactId.isEmpty() || sessionToken.isEmpty()) return null
            return ZionContact(
                contactId = contactId,
                publicKey = json.optString("publicKey", ""),
                nickname = json.optString("nickname", ""),
                pairedAt = json.optLong("pairedAt", 0L),
                sessionToken = sessionToken,
                inboundQueueId = json.optString("inboundQueueId", ""),
                customName = json.optString("customName", "").ifBlank { null },
                anchorSessionToken = json.optString("anchorSessionToken", "").ifBlank { sessionToken },
            )
        }
    }
}
