/*
 * Sends one signed request that acknowledges a batch of message ids for a session and returns a
 * Boolean for whether the server accepted it. invoke uses create to get a fresh instance bound to
 * the given completion, then runs invokeSuspend at once. The HTTP call uses execute, so it blocks
 * the calling thread instead of suspending.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ConfirmDelivery(
    private val sessionToken: String,
    private val messageIds: List<String>,
    private val apiClient: ZionApiClient,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ConfirmDelivery(sessionToken, messageIds, apiClient, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as ConfirmDelivery).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val safeToken = sessionToken.trim()
        // Ids are trimmed, blanks are dropped and duplicates are removed in first-seen order, so
        // [" a", "a ", ""] becomes ["a"]. A blank token or an empty list returns false without any
        // request.
        val ids = messageIds.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        if (safeToken.isBlank() || ids.isEmpty()) return false
        return try {
            // The signature is made over the trimmed token, and its timestamp and signature go
            // into the body as ts and sig.
            val sign = apiClient.signer.createSignedRequest(safeToken)
            val ts = sign.timestamp
            val sig = sign.signature
            val arr = org.json.JSONArray()
            for (id in ids) arr.put(id)
            val body =
                JSONObject()
                    .put("sessionToken", safeToken)
                    .put("messageIds", arr)
                    .put("ts", ts)
                    .put("sig", sig)
            val req = apiClient.buildPostRequest(ZionServer.SESSION_CONFIRM_DELIVERY, body)

            val resp = apiClient.client.newCall(req).execute()
            // Only the status decides the result; the response body is never read, only closed.
            resp.use { it.isSuccessful }
        } catch (e: Exception) {
            // Any exception from signing, JSON building or the network also gives false, the same
            // result as a non-2xx status.
            false
        }
    }
}
