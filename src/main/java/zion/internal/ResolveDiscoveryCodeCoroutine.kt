/*
 * Resolves a discovery code through a GET and returns its sessionToken and pubKey as an
 * ApiResponse. The result is null on a non-2xx status or when either value is blank. Exceptions
 * from the call or from JSON parsing propagate to the caller.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

/** Resuelve un código de descubrimiento en su sessionToken y pubKey. */
internal suspend fun ZionApiClient.ResolveDiscoveryCodeCoroutine(code: String): ApiResponse? {
    // Locale.ROOT keeps uppercasing independent of the device locale; the result is then
    // URL-encoded for the query.
    val normalized = code.trim().uppercase(Locale.ROOT)
    val encoded = URLEncoder.encode(normalized, Charsets.UTF_8.name())
    val request = newRequestBuilder("${ZionServer.DISCOVERY_RESOLVE}?code=$encoded").get().build()
    val response = client.newCall(request).execute()
    val text = response.body?.string().orEmpty()
    if (response.isSuccessful) {
        val body = JSONObject(text)
        val sessionToken = body.optString("sessionToken", "")
        val pubKey = body.optString("pubKey", "")
        if (!sessionToken.isBlank() && !pubKey.isBlank()) {
            return ApiResponse(sessionToken = sessionToken, pubKey = pubKey)
        }
    }
    return null
}
