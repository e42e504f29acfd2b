/*
 * Checks whether a nickname is free by querying up to three endpoints. It returns a
 * NicknameCheckResult built from the first 2xx reply. Nothing is thrown to the caller. If no
 * endpoint answers with a 2xx, the result is unavailable, and any exception gives network_error.
 * invoke builds a fresh instance through create and runs invokeSuspend at once, blocking on each
 * HTTP call.
 */
package zion.internal

import com.bravirel.core.ZionServer
import java.net.URLEncoder
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class NicknameCheck(
    private val nickname: String,
    private val apiClient: ZionApiClient,
    completion: Continuation<Any?>?
)  : AbstractSuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        NicknameCheck(nickname, apiClient, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as NicknameCheck).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return try {
            // Tenta os endpoints em ordem; a primeira resposta de sucesso decide o resultado.
            val safe = URLEncoder.encode(nickname.trim(), "UTF-8")
            // The third endpoint takes the value under the nick parameter, not nickname.
            val urls = listOf(ZionServer.AUTH_CHECK_NICKNAME + "?nickname=" + safe, ZionServer.AUTH_CHECK_NICKNAME_ZION + "?nickname=" + safe, ZionServer.AUTH_NICK_AVAILABLE + "?nick=" + safe)

            for (url in urls) {
                val req = apiClient.newRequestBuilder(url).get().build()
                val resp = apiClient.client.newCall(req).execute()
                val body = resp.body?.string().orEmpty()
                // A non-2xx reply moves on to the next URL. Any exception, including a 2xx body
                // that is not JSON, stops the loop at once and goes to the catch.
                if (!resp.isSuccessful) continue

                val obj = JSONObject(body)
                val available = obj.optBoolean("available", false)
                // Blank strings become null, and blank suggestions are dropped, so ["x", " "]
                // yields ["x"]. A missing available field counts as false.
                val reason = obj.optString("reason", "").trim().ifBlank { null }
                val suggestions =
                    obj.optJSONArray("suggestions")
                        ?.let { arr -> (0 until arr.length()).mapNotNull { i -> arr.optString(i).trim().ifBlank { null } } }
                        ?: emptyList()
                val nick = obj.optString("nickname", "").trim().ifBlank { null }
                val displayNick = obj.optString("displayNick", "").trim().ifBlank { null }
                return ZionApiClient.NicknameCheckResult(
                    available = available,
                    reason = reason,
                    suggestions = suggestions,
                    nickname = nick,
                    displayNick = displayNick
                )
            }
            ZionApiClient.NicknameCheckResult(available = false, reason = "unavailable")
        } catch (e: Exception) {
            ZionApiClient.NicknameCheckResult(available = false, reason = "network_error")
        }
    }
}
