/*
 * Looks up a user's public key and profile fields by identifier. A plain-text reply yields only
 * the key, while a JSON object also supplies display name, registration order, tier and a deletion
 * flag. A non-success status or any exception gives null.
 */
package zion.internal

import com.bravirel.core.ZionServer
import java.net.URLEncoder
import org.json.JSONObject

internal suspend fun ZionApiClient.fetchPublicKeyInfo(identifier: String, authToken: String?): PublicKeyInfo? {
    try {
        // The identifier is trimmed, lowercased and URL-encoded so it fits in the path as one
        // segment.
        val encoded = URLEncoder.encode(identifier.trim().lowercase(), "UTF-8")
        val path = "${ZionServer.PUBLIC_KEY}/$encoded"
        val response = client.newCall(newRequestBuilder(path, authToken).get().build()).execute()
        if (response.isSuccessful) {
            val body = response.body?.string()?.trim() ?: ""
            // A body that is not a JSON object carries only the public key.
            if (!body.startsWith("{")) {
                return PublicKeyInfo(body.takeIf { it.isNotBlank() })
            }
            val json = JSONObject(body)
            val displayName = json.optString("display_name", "").trim().ifBlank { null }
            // A missing or blank key is stored as null.
            val publicKey = json.optString("publicKey", "").let { if (it.isBlank()) null else it }
            // Missing or non-positive orders become null, so 0 or the default -1 both map to null,
            // while 7 stays 7.
            val registrationOrder = json.optInt("registration_order", -1).takeIf { it > 0 }
            val tier = TierConstants.INSTANCE.parse(json)
            // An account also counts as deleted when its display name is the deletion placeholder.
            val deleted = json.optBoolean("deleted", false) ||
                displayName?.trim() == "[account eliminato]"
            return PublicKeyInfo(publicKey, registrationOrder, tier, displayName, deleted)
        }
    } catch (_: Exception) {
    }

    return null
}
