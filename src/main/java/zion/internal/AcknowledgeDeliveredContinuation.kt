/*
 * Sends a delivery acknowledgement for one message to the server and reports whether the server
 * accepted it, turning any failure into false.
 */
package zion.internal

import com.bravirel.core.ZionServer
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun ZionApiClient.acknowledgeDelivered(
    sessionToken: String,
    messageId: Long,
    authToken: String?
): Boolean {
    return try {
        // The body is a one-item batch, and the session token is trimmed and lowercased with the
        // root locale so its casing never depends on device language.
        val ack = JSONObject().put(
            "items",
            JSONArray().put(
                JSONObject()
                    .put("from", sessionToken.trim().lowercase(Locale.ROOT))
                    .put("messageId", messageId)
            )
        )
        val response = client
            .newCall(buildPostRequestWith(ZionServer.MESSAGES_ACK, ack, authToken))
            .execute()
        // A 404 answer is accepted as acknowledged as well.
        response.use { it.isSuccessful || it.code == 404 }
    } catch (_: Exception) {
        false
    }
}
