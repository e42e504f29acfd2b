package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/** Elimina el token push de la sesión. */
internal suspend fun ZionApiClient.UnregisterPushTokenCoroutine(sessionToken: String): Boolean {
    val body = JSONObject().put("sessionToken", sessionToken)
    // True whenever postJsonOf returns non-null; the response content is not checked.
    return postJsonOf(ZionServer.PUSH_UNREGISTER, body) != null
}
