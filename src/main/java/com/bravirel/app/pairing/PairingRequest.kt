/*
 * Carries a pairing request and converts it to and from a JSONObject. toJson followed by fromJson
 * gives back an equal request, except that a blank queueId comes back as null.
 */
package com.bravirel.app.pairing

import org.json.JSONObject

data class PairingRequest(
    val sessionToken: String,
    val publicKey: String,
    val nickname: String,
    val queueId: String?,          // written as "" when absent; blank is read back as null
    val fromSessionToken: String
) {
    /**
     * A null queueId is written as an empty string, so every key is present in the output.
     */
    fun toJson(): JSONObject {
        return JSONObject()
            .put("sessionToken", sessionToken)
            .put("publicKey", publicKey)
            .put("nickname", nickname)
            .put("queueId", queueId ?: "")
            .put("fromSessionToken", fromSessionToken)
    }

    companion object {
        /**
         * Missing keys become empty strings instead of throwing; e.g. {"nickname":"a"} yields
         * nickname "a", the other strings empty and queueId null.
         */
        fun fromJson(json: JSONObject): PairingRequest {
            return PairingRequest(
                sessionToken = json.optString("sessionToken", ""),
                publicKey = json.optString("publicKey", ""),
                nickname = json.optString("nickname", ""),
                queueId = json.optString("queueId", "").takeIf { it.isNotBlank() },
                fromSessionToken = json.optString("fromSessionToken", "")
            )
        }
    }
}
