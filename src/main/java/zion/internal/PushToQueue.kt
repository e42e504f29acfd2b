/*
 * Pushes a blob into a server queue and turns the reply into a QueuePushResult or a specific
 * exception. Optional fields are added only when they hold a value. The body is read once as raw
 * text before the status is checked. Errors are checked in a fixed order: 403 media_rejected
 * first, then the size limit, then a missing queue, and finally a generic error with the mapped
 * message.
 */
package zion.internal

import com.bravirel.core.ZionServer
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class PushToQueue(
    private val queueId: String,
    private val blob: String,
    private val contentKind: String,
    private val offlineTtl: Int?,
    private val toSessionToken: String?,
    private val senderSessionToken: String?,
    private val apiClient: ZionApiClient,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PushToQueue(queueId, blob, contentKind, offlineTtl, toSessionToken, senderSessionToken, apiClient, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as PushToQueue).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val body =
            JSONObject()
                .put("queueId", queueId)
                .put("blob", blob)
                .put("contentKind", normalizeContentKind(contentKind))
        offlineTtl?.takeIf { it > 0 }?.let { body.put("offlineTtl", it) }
        toSessionToken?.trim()?.takeIf { it.isNotBlank() }?.let { body.put("toSessionToken", it) }
        // A single non-blank sender token is sent under both senderSessionToken and
        // fromSessionToken.
        senderSessionToken?.trim()?.takeIf { it.isNotBlank() }?.let {
            body.put("senderSessionToken", it)
            body.put("fromSessionToken", it)
        }

        val req = apiClient.buildPostRequest(ZionServer.QUEUE_PUSH, body)
        val resp = apiClient.client.newCall(req).execute()
        val raw = resp.body?.string().orEmpty()
        if (!resp.isSuccessful) {
            if (resp.code == 403) {
                // A 403 whose body is not JSON, or carries a different error, skips this branch
                // and falls to the checks below. The reason defaults to recipient_media_disabled.
                val obj = runCatching { JSONObject(raw) }.getOrNull()
                val err = obj?.optString("error")
                if (obj != null && err == "media_rejected") {
                    throw MediaRejectedException("media_rejected:${obj.optString("reason", "recipient_media_disabled")}")
                }
            }
            val msg = apiClient.mapErrorMessage(raw, resp.code)
            // An oversized blob is detected either by status 413 or by blob_too_large appearing in
            // the mapped message.
            if (resp.code == 413 || msg.contains("blob_too_large")) {
                throw IllegalStateException("media_too_large")
            }
            // Fila inexistente no servidor: sinalizado em queueNotFound em vez de lançar erro.
            if (resp.code == 404 && msg.contains("queue_not_found")) {
                return ZionApiClient.QueuePushResult(queued = false, delivered = null, queueId = null, queueNotFound = true)
            }
            // error throws IllegalStateException carrying the mapped message.
            error(msg)
        }
        val obj = JSONObject(raw)
        return ZionApiClient.QueuePushResult(
            queued = obj.optBoolean("ok", true),
            delivered = obj.optString("delivered", "").ifBlank { null },
            queueId = obj.optString("queueId", "").ifBlank { null },
        )
    }
}
