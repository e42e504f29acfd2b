/*
 * Posts an encrypted payload, with the sender's ephemeral public key and device id, to the sync
 * push URL built from the target deviceId. It returns true on a 2xx reply and throws IOException
 * otherwise. Network and other exceptions are not caught here. The response is closed by use in
 * both cases.
 */
package zion.internal

import com.bravirel.core.ZionServer
import java.io.IOException
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class PushEncryptedVault(
    private val encrypted: String,
    private val senderEphemeralPubKey: String,
    private val senderDeviceId: String,
    private val deviceId: String,
    private val apiClient: ZionApiClient,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PushEncryptedVault(encrypted, senderEphemeralPubKey, senderDeviceId, deviceId, apiClient, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as PushEncryptedVault).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val body =
            JSONObject()
                .put("encrypted", encrypted)
                .put("senderEphemeralPubKey", senderEphemeralPubKey)
                .put("senderDeviceId", senderDeviceId)

        val url = ZionServer.deviceSyncPush(deviceId)
        val req = apiClient.buildPostRequest(url, body)
        apiClient.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                val b = resp.body?.string().orEmpty()
                // The message includes the HTTP code, the URL and at most 200 characters of the
                // body for diagnosis.
                throw IOException("POST /push HTTP ${resp.code} url=$url body=${b.take(200)}")
            }
        }
        return true
    }
}
