/*
 * Asks the release-check endpoint for the latest app release and maps its JSON reply into
 * AppReleaseInfo. Any non-2xx status, network error or JSON parse error yields null, so callers
 * get either a result or null.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/** Consulta la última release de la app. Nunca lanza (nulo si falla). */
internal suspend fun ZionApiClient.FetchAppReleaseCoroutine(versionCode: Int): ZionApiClient.AppReleaseInfo? =
    try {
        val base = ZionServer.APP_VERSION_CHECK
        val url = if (versionCode > 0) {
            // Uses & when the base URL already has a query: base "...?x=1" with 42 gives
            // "...?x=1&versionCode=42". A versionCode of 0 or below sends the base unchanged.
            val sep = if (base.contains("?")) "&" else "?"
            "$base${sep}versionCode=$versionCode"
        } else base
        val request = newRequestBuilder(url).get().build()
        val response = client.newCall(request).execute()
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) null else {
            val json = JSONObject(body)
            // Missing keys fall back to defaults, and the fallbacks are read only when the first
            // key is absent: "notes" before "changelog", "mandatory" before "forceUpdate".
            ZionApiClient.AppReleaseInfo(
                versionCode = json.optInt("versionCode", 0),
                versionName = json.optString("versionName", ""),
                apkUrl = json.optString("url", ""),
                changelog = json.optString("notes", json.optString("changelog", "")),
                mandatory = json.optBoolean("mandatory", json.optBoolean("forceUpdate", false)),
            )
        }
    } catch (_: Exception) {
        null
    }
