/*
 * Registers a session token for discovery and returns the daily code from the reply. invokeSuspend
 * hands the work to apiClient.runSync. The request itself lives in the companion object, so it
 * takes the token and client as plain arguments.
 */
package zion.internal

import com.bravirel.core.ZionServer
import java.util.Locale
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class RegisterDailyCode(
    private val apiClient: ZionApiClient,
    private val token: String,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RegisterDailyCode(apiClient, token, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as RegisterDailyCode).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return apiClient.runSync { requestDailyCode(token, apiClient) }
    }

    internal companion object {
        private fun requestDailyCode(
            token: String,
            apiClient: ZionApiClient
        ): String {
            val body =
                JSONObject().apply {
                    put("sessionToken", token)
                }

            val request = apiClient.buildPostRequest(ZionServer.DISCOVERY_REGISTER, body)
            val response = apiClient.client.newCall(request).execute()
            val raw = response.body?.string().orEmpty()
            // A non-2xx reply is passed to raiseApiError. A body that is not JSON then throws from
            // JSONObject.
            if (!response.isSuccessful) apiClient.raiseApiError(raw, response.code)

            val json = JSONObject(raw)
            // The code is trimmed and uppercased with Locale.ROOT, so the result does not depend
            // on the device language. For example, " ab12x" becomes AB12X, and a missing field
            // gives an empty string.
            return json.optString("dailyCode").trim().uppercase(Locale.ROOT)
        }
    }
}
