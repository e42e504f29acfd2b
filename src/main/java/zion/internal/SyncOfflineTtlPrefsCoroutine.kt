package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/** POST de preferencias de TTL offline de la sesión (negativos se envían como 0). */
internal suspend fun ZionApiClient.SyncOfflineTtlPrefsCoroutine(sessionToken: String, offlineTtl: Int): Boolean {
    val body = JSONObject()
        .put("sessionToken", sessionToken)
        .put("offlineTtl", if (offlineTtl < 0) 0 else offlineTtl)
    val req = buildPostRequestWith(ZionServer.SESSION_OFFLINE_TTL_PREFS, body)
    val response = client.newCall(req).execute()
    val json = response.body?.string().orEmpty()
    // Needs a 2xx status and "ok": true; error statuses are raised, not returned.
    if (response.isSuccessful) return JSONObject(json).optBoolean("ok", false)
    raiseApiError(json, response.code)
}
