/*
 * Posts the session's acceptMedia flag and returns the reply's "ok" value, false if absent. A
 * non-2xx status goes to raiseApiError, which never returns normally, since the function ends
 * there.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/**
 * POST de preferencias de media de la sesión (acceptMedia).
 */
internal suspend fun ZionApiClient.SyncMediaPrefsCoroutine(sessionToken: String, acceptMedia: Boolean): Boolean {
    val body = JSONObject()
        .put("sessionToken", sessionToken)
        .put("acceptMedia", acceptMedia)
    val req = buildPostRequestWith(ZionServer.SESSION_MEDIA_PREFS, body)
    val response = client.newCall(req).execute()
    val json = response.body?.string().orEmpty()
    if (response.isSuccessful) return JSONObject(json).optBoolean("ok", false)
    raiseApiError(json, response.code)
}
