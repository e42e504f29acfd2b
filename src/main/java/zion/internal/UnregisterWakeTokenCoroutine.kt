package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/** Elimina el token de wake de la sesión. */
internal suspend fun ZionApiClient.UnregisterWakeTokenCoroutine(sessionToken: String): Boolean {
    val body = JSONObject().put("sessionToken", sessionToken)
    // True whenever postJsonOf returns non-null; the response content is not checked.
    return postJsonOf(ZionServer.WAKE_UNREGISTER, body) != null
}
