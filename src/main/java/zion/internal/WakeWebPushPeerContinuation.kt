/*
 * Posts a wake-up push for a peer session to the relay. It returns true only when the call
 * succeeds and the reply carries ok true.
 */
package zion.internal

import com.bravirel.core.ZionServer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun ZionApiClient.wakeWebPushPeer(
    sessionToken: String,
    title: String,
    body: String
): Boolean {
    val to = sessionToken.trim()
    if (to.isBlank()) {
        return false
    }

    // The target token is trimmed, while title and body pass through as given, with a fixed badge
    // count of 1.
    val payload = JSONObject()
        .put("toSessionToken", to)
        .put("title", title)
        .put("body", body)
        .put("url", "https://www.push-relay.example/app/")
        .put("click_action", "https://www.push-relay.example/app/")
        .put("badge", 1)

    // Any network or JSON error, including a reply that is not JSON, yields false rather than
    // throwing.
    return runCatching {
        val request = Request.Builder()
            .url("${ZionServer.PRIVACY_URL}/relay/push/wake")
            .post(payload.toString().toRequestBody(jsonMediaType))
            .addHeader("Content-Type", "application/json")
            .build()
        client.newCall(request).execute().use { response ->
            val bodyText = response.body?.string().orEmpty()
            response.isSuccessful &&
                runCatching { JSONObject(bodyText).optBoolean("ok", false) }.getOrDefault(false)
        }
    }.getOrDefault(false)
}
