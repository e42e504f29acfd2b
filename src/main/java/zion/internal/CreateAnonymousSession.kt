/*
 * Opens a new session by posting the signer's public key and the media preference, then returns
 * the trimmed sessionToken from the reply. Unlike the other calls, it takes no CoroutineScope and
 * catches no errors. A non-2xx reply is passed to raiseApiError, and a body that is not JSON
 * throws from JSONObject.
 */
package zion.internal

import com.bravirel.core.ZionServer
import okhttp3.Response
import org.json.JSONObject
import kotlin.coroutines.Continuation

internal class CreateAnonymousSession(
    private val apiClient: ZionApiClient,
    private val acceptMedia: Boolean,
    private val offlineTtl: Int?,
    private val previousSessionToken: String?,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(1, completion), (Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        CreateAnonymousSession(apiClient, acceptMedia, offlineTtl, previousSessionToken, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(completion: Continuation<Any?>): Any? =
        (create(completion) as CreateAnonymousSession).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val body =
            JSONObject()
                .put("pubKey", apiClient.signer.publicKeyBase64())
                .put("acceptMedia", acceptMedia)
        // offlineTtl is sent only when it is positive, so null, 0 or -5 leave it out of the body.
        offlineTtl?.takeIf { it > 0 }?.let { body.put("offlineTtl", it) }
        // A previous token is sent only if it is still non-blank after trimming.
        val safePrev = previousSessionToken?.trim().orEmpty()
        if (safePrev.isNotBlank()) {
            body.put("previousSessionToken", safePrev)
        }

        val req = apiClient.buildPostRequest(ZionServer.SESSION_CREATE, body)
        val resp: Response = apiClient.client.newCall(req).execute()
        val raw = resp.body?.string().orEmpty()
        if (!resp.isSuccessful) apiClient.raiseApiError(raw, resp.code)

        val json = JSONObject(raw)
        // A reply without sessionToken returns an empty string, not null.
        return json.optString("sessionToken").trim()
    }
}
