/*
 * Asks the server for the status of a set of contact session tokens and returns a
 * ContactStatusCheckResult without ever throwing. The request is signed over the caller's trimmed
 * session token and can carry a forceProbe flag. A non-2xx reply gives a result with only the HTTP
 * code, after an optional warning log. A 2xx reply is parsed into status entries. invoke builds a
 * fresh instance through create and runs invokeSuspend at once, blocking on the HTTP call.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ContactsStatusCheck(
    private val sessionToken: String,
    private val contactTokens: List<String>,
    private val apiClient: ZionApiClient,
    private val forceProbe: Boolean,
    completion: Continuation<Any?>?,
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ContactsStatusCheck(sessionToken, contactTokens, apiClient, forceProbe, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as ContactsStatusCheck).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val safeToken = sessionToken.trim()
        // Contact tokens are trimmed and lowercased before duplicates are removed, so "AbC " and
        // "abc" count as one. Reply tokens are normalised the same way, so the two sides match.
        val tokens = contactTokens.map { it.trim().lowercase() }.filter { it.isNotBlank() }.distinct()
        // A blank session token or no usable contacts gives the default result, and no request is
        // made.
        if (safeToken.isBlank() || tokens.isEmpty()) return ZionApiClient.ContactStatusCheckResult()
        return try {
            val sign = apiClient.signer.createSignedRequest(safeToken)
            val ts = sign.timestamp
            val sig = sign.signature
            val arr = org.json.JSONArray()
            for (t in tokens) arr.put(t)
            val body =
                JSONObject()
                    .put("sessionToken", safeToken)
                    .put("contactSessionTokens", arr)
                    .put("ts", ts)
                    .put("sig", sig)
            // The forceProbe key is added only when the flag is true. Otherwise the key is absent
            // from the body.
            if (forceProbe) body.put("forceProbe", true)
            val req = apiClient.buildPostRequest(ZionServer.CONTACTS_CHECK_STATUS, body)
            val resp = apiClient.client.newCall(req).execute()
            val bodyText =  (resp.body?.string().orEmpty())
            if (!resp.isSuccessful) {
                // The error field is read leniently, so a body that is not JSON gives an empty
                // errMsg instead of throwing.
                val errMsg = runCatching { JSONObject(bodyText).optString("error") }.getOrDefault("")
                if (MediaPushHelper.debugEnabled) {
                    val message = "checkContactsStatus http=${resp.code} err=$errMsg force=$forceProbe preview=${bodyText.take(120)}"
                    val sink = MediaPushHelper.logger
                    // With debug on, the message goes to the configured logger if one is set, and
                    // to stdout otherwise. Only the first 120 characters of the body are included.
                    if (sink != null) {
                        sink.invoke(LogLevel.WARN, message, null)
                    } else if (MediaPushHelper.debugEnabled) {
                        println("ZION_DEBUG WARN: $message")
                    }
                }
                return ZionApiClient.ContactStatusCheckResult(httpStatus = resp.code)
            }
            // A 2xx body without a statuses array still returns the HTTP code, with no entries
            // parsed. A body that is not JSON throws and ends in the catch below.
            val arrStatus = JSONObject(bodyText).optJSONArray("statuses") ?: return ZionApiClient.ContactStatusCheckResult(httpStatus = resp.code)
            val out = mutableListOf<ZionApiClient.ContactStatusEntry>()
            for (i in 0 until arrStatus.length()) {
                // Entries that are not objects, or that have a blank sessionToken, are skipped. A
                // missing status defaults to AVAILABLE.
                val o = arrStatus.optJSONObject(i) ?: continue
                val tok = o.optString("sessionToken").trim().lowercase()
                if (tok.isBlank()) continue
                val st = o.optString("status", "AVAILABLE").trim()
                out.add(ZionApiClient.ContactStatusEntry(sessionToken = tok, status = st))
            }
            ZionApiClient.ContactStatusCheckResult(statuses = out.toList(), httpStatus = resp.code)
        } catch (e: Exception) {
            // Any exception, including a malformed 2xx body, gives the same default result as
            // empty input.
            ZionApiClient.ContactStatusCheckResult()
        }
    }
}
