/*
 * Sends one authenticated batch lookup of dailyCode values for a list of account ids and returns
 * only the ids the server resolved. A non-2xx status, a missing "codes" object or any exception
 * yields an empty map instead of an error.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject

/**
 * Lookup batch de dailyCode por accountId.
 * Retorna solo cuentas resueltas (accountId -> dailyCode).
 */
internal suspend fun ZionApiClient.FetchPeerDailyCodesCoroutine(
    accountIds: List<String>,
    sessionToken: String,
): Map<String, String> {
    if (accountIds.isEmpty()) return emptyMap()
    return try {
        val arr = org.json.JSONArray().apply {
            // Ids are trimmed, lowercased, stripped of blanks and deduplicated, so [" Ab", "ab",
            // ""] sends ["ab"].
            accountIds.asSequence()
                .map { it.trim().lowercase() }
                .filter { it.isNotBlank() }
                .distinct()
                .forEach { put(it) }
        }
        val body = JSONObject().put("accountIds", arr)
        val req = buildPostRequestWith(ZionServer.IDENTITY_DAILY_BATCH, body, sessionToken)
        val response = client.newCall(req).execute()
        val text = response.body?.string().orEmpty()
        if (!response.isSuccessful) return emptyMap()

        val root = JSONObject(text)
        val codesObj = root.optJSONObject("codes") ?: return emptyMap()
        val out = mutableMapOf<String, String>()
        val keys = codesObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = codesObj.optString(key, "").trim()
            // Returned keys get the same trim and lowercase as the request, so callers can look
            // them up by normalized id. Blank codes are dropped.
            if (value.isNotBlank()) out[key.trim().lowercase()] = value
        }
        out
    } catch (_: Exception) {
        emptyMap()
    }
}
