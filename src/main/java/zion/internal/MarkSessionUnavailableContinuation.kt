/*
 * Asks the server to retire a previous session token in favour of the current one. It succeeds
 * only on a successful status with ok true in the reply.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

internal suspend fun ZionApiClient.markSessionUnavailable(
    sessionToken: String,
    previousSessionToken: String
): Boolean {
    val current = sessionToken.trim()
    val previous = previousSessionToken.trim()
    // Blank or identical tokens are rejected without sending any request.
    if (current.isBlank() || previous.isBlank() || current == previous) {
        return false
    }

    val payload = kv(
        "sessionToken", current,
        "retireSessionToken", previous
    ).apply {
        put("previousSessionToken", previous)
    }

    val response = client.newCall(buildPostRequest(ZionServer.SESSION_MARK_UNAVAILABLE, payload)).execute()
    return response.isSuccessful && JSONObject(response.body?.string().orEmpty()).optBoolean("ok", false)
}
