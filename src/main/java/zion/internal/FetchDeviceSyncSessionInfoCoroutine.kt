/*
 * Fetches the info of one device sync session by id and returns it as DeviceSyncSessionInfo. A
 * blank id returns null without any request. An HTTP failure or a body without the required fields
 * throws IOException, with at most 200 characters of the body in the message. The use block closes
 * the response once it has been read.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject
import java.io.IOException

/**
 * Cliente GET /info de una sesión de sincronización de dispositivo.
 */
internal suspend fun ZionApiClient.FetchDeviceSyncSessionInfoCoroutine(sessionId: String): ZionApiClient.DeviceSyncSessionInfo? {
    // The trimmed id goes into the URL and is also the sessionId stored in the result.
    val safeSessionId = sessionId.trim()
    if (safeSessionId.isBlank()) return null
    val url = ZionServer.deviceSyncInfo(safeSessionId)
    val req = newRequestBuilder(url).get().build()
    return client.newCall(req).execute().use { response ->
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            throw IOException("GET /info HTTP ${response.code} url=${url} body=${body.take(200)}")
        }
        val json = JSONObject(body)
        val receiverEphemeralPubKey = json.optString("receiverEphemeralPubKey", "").trim()
        val receiverDeviceId = json.optString("receiverDeviceId", "").trim()
        val expiresAt = json.optLong("expiresAt", 0L)
        // All three fields are required: a blank key or device id, or an expiresAt that is missing
        // or not positive, counts as an invalid body.
        if (receiverEphemeralPubKey.isBlank() || receiverDeviceId.isBlank() || expiresAt <= 0L) {
            throw IOException("GET /info body invalido url=${url} body=${body.take(200)}")
        }
        ZionApiClient.DeviceSyncSessionInfo(
            sessionId = safeSessionId,
            receiverEphemeralPubKey = receiverEphemeralPubKey,
            receiverDeviceId = receiverDeviceId,
            expiresAt = expiresAt
        )
    }
}
