package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/** Registra el token push del dispositivo. Devuelve false si el token está vacío. */
internal suspend fun ZionApiClient.RegisterPushTokenCoroutine(
    pushToken: String,
    sessionToken: String,
): Boolean {
    val cleanToken = pushToken.trim()
    // A blank token returns false before any request is built, so nothing is sent.
    if (cleanToken.isBlank()) return false
    val body = JSONObject()
        .put("sessionToken", sessionToken.trim())
        .put("pushToken", cleanToken)
    return postJsonOf(ZionServer.PUSH_REGISTER, body) != null
}
