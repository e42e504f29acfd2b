package zion.internal

import com.bravirel.core.ZionServer
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The client of the server API: one OkHttp client (through Tor when it is on), request signing with
 * the socket auth key, and the request and error helpers that the one-endpoint files share.
 */
class ZionApiClient @JvmOverloads constructor(
    keyStore: ZionKeyProvider,
    client: OkHttpClient = TorManager.buildClient(),
) {
    /** The HTTP client of the API; [start] replaces it so it follows the current Tor setting. */
    var client: OkHttpClient = client
        private set

    /** Builds the HTTP client again, e.g. after Tor was switched or reset. */
    fun start() {
        client = TorManager.buildClient()
    }

    /**
     * Confirms to the server that message [messageId] from [from] was received
     * (`/zion/messages/ack`, under [authToken]). A 404 counts as done: the server no longer has it.
     */
    suspend fun acknowledgeMessage(authToken: String, from: String, messageId: Long): Boolean =
        withContext(IoDispatcher.dispatcher) {
            val body = JSONObject().put("items", JSONArray().put(JSONObject().put("from", from).put("messageId", messageId)))
            runCatching {
                client.newCall(buildPostRequestWith(ZionServer.MESSAGES_ACK, body, authToken)).execute().use {
                    it.isSuccessful || it.code == 404
                }
            }.getOrDefault(false)
        }

    val signer = RequestSigner(keyStore)
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    data class QueuePushResult(
        val queued: Boolean,
        val delivered: String?,
        val queueId: String?,
        val queueNotFound: Boolean = false,
    ) {
        /** The server took the blob (its "ok"). */
        val ok: Boolean get() = queued

        /** The addressed queue does not exist on the server. */
        val queueMissing: Boolean get() = queueNotFound

        /** The queue id the server delivered to, which the sender adopts for the contact. */
        val canonicalQueueId: String? get() = queueId
    }

    data class AppReleaseInfo(
        val versionCode: Int,
        val versionName: String,
        val apkUrl: String,
        val changelog: String,
        val mandatory: Boolean,
    )

    data class DeviceSyncSessionInfo(
        val sessionId: String,
        val receiverEphemeralPubKey: String,
        val receiverDeviceId: String,
        val expiresAt: Long,
    )

    data class NicknameCheckResult(
        val available: Boolean,
        val reason: String?,
        val suggestions: List<String> = emptyList(),
        val nickname: String? = null,
        val displayNick: String? = null,
    )

    data class UserSearchResult(val userId: String, val displayName: String?)

    /** Every request names the app; a token, where given, goes as a bearer and the reply is not cached. */
    fun newRequestBuilder(url: String, authToken: String? = null): Request.Builder {
        val builder = Request.Builder().url(url).header("X-ONYX-App", ZionServer.APP_ID)
        val token = authToken?.trim().orEmpty()
        if (token.isNotEmpty()) {
            builder.header("Authorization", "Bearer $token").header("Cache-Control", "no-store")
        }
        return builder
    }

    fun buildPostRequest(url: String, json: JSONObject): Request = buildPostRequestWith(url, json)

    fun buildPostRequestWith(url: String, json: JSONObject, authToken: String? = null): Request =
        newRequestBuilder(url, authToken).post(json.toString().toRequestBody(jsonMediaType)).build()

    /** POSTs the JSON and returns the reply's body, or null when the call fails. */
    fun postJsonOf(url: String, json: JSONObject): String? =
        runCatching {
            client.newCall(buildPostRequest(url, json)).execute().use { response ->
                if (response.isSuccessful) response.body?.string().orEmpty() else null
            }
        }.getOrNull()

    /** The server's error code ("error", else "message"), or "http_<code>" when the body has none. */
    fun mapErrorMessage(raw: String, code: Int): String {
        val obj = runCatching { JSONObject(raw) }.getOrNull()
        val error = obj?.optString("error", "")?.trim().orEmpty()
            .ifBlank { obj?.optString("message", "")?.trim().orEmpty() }
        return error.ifBlank { "http_$code" }
    }

    fun raiseApiError(raw: String, code: Int): Nothing = throw ApiError(code, raw, mapErrorMessage(raw, code))

    /**
     * Drops the idle pooled connections (and the TLS sessions on them), so the next request opens a
     * new connection on the current route (direct or through Tor).
     */
    fun clearSessionCache() {
        client.connectionPool.evictAll()
    }

    /** Runs a blocking request once Tor, where it is on, is ready. */
    fun <T> runSync(block: () -> T): T = TorManager.runWhenReady(block)

    /** POSTs the JSON; a reply other than 2xx throws the server's error. */
    private fun postOrThrow(url: String, json: JSONObject) {
        client.newCall(buildPostRequest(url, json)).execute().use { response ->
            if (!response.isSuccessful) raiseApiError(response.body?.string().orEmpty(), response.code)
        }
    }

    /** Marks [retireSessionToken] unavailable on the server in favour of [sessionToken]. */
    suspend fun retireSession(sessionToken: String, retireSessionToken: String) =
        withContext(IoDispatcher.dispatcher) {
            runSync {
                postOrThrow(
                    ZionServer.SESSION_MARK_UNAVAILABLE,
                    JSONObject()
                        .put("sessionToken", sessionToken)
                        .put("retireSessionToken", retireSessionToken)
                        .put("previousSessionToken", retireSessionToken),
                )
            }
        }

    /** Registers the push token for the session. */
    suspend fun registerPushToken(session: String, pushToken: String) =
        withContext(IoDispatcher.dispatcher) {
            runSync {
                postOrThrow(ZionServer.PUSH_REGISTER, JSONObject().put("sessionToken", session).put("pushToken", pushToken))
            }
        }

    /** Registers a device of the account behind [fingerprint] (`/device-sync/register`); a refusal throws. */
    suspend fun registerDevice(fingerprint: String, deviceId: String, label: String, platform: String) =
        withContext(IoDispatcher.dispatcher) {
            runSync {
                postOrThrow(
                    ZionServer.DEVICE_SYNC_REGISTER,
                    JSONObject()
                        .put("fingerprint", fingerprint)
                        .put("deviceId", deviceId)
                        .put("label", label)
                        .put("platform", platform),
                )
            }
        }

    /** The inbound queue of the session, created on the server if it has none. */
    suspend fun fetchSessionState(sessionToken: String?): String =
        withContext(IoDispatcher.dispatcher) {
            runSync {
                val body = JSONObject().put("sessionToken", sessionToken.orEmpty().trim())
                client.newCall(buildPostRequest(ZionServer.QUEUE_CREATE, body)).execute().use { response ->
                    val raw = response.body?.string().orEmpty()
                    if (!response.isSuccessful) raiseApiError(raw, response.code)
                    JSONObject(raw).optString("queueId").trim()
                }
            }
        }

    /** A new anonymous session token; the previous token, where there is one, is handed on. */
    suspend fun createAnonymousSession(previousSessionToken: String?, acceptMedia: Boolean, offlineTtl: Int?): String =
        withContext(IoDispatcher.dispatcher) {
            suspendCoroutineUninterceptedOrReturn { completion ->
                CreateAnonymousSession(this@ZionApiClient, acceptMedia, offlineTtl, previousSessionToken, null).invoke(completion)
            } as String
        }

    /** Registers the session for today's daily code and returns the code. */
    suspend fun deleteSession(sessionToken: String): String =
        withContext(IoDispatcher.dispatcher) {
            suspendCoroutineUninterceptedOrReturn { completion ->
                RegisterDailyCode(this@ZionApiClient, sessionToken, null).invoke(this, completion)
            } as String
        }

    /**
     * Pushes a blob to a queue (`/queue/push`); see [PushToQueue] for the failures it throws. A
     * missing queue comes back with queueNotFound set.
     */
    suspend fun pushToQueue(
        queueId: String,
        blob: String,
        contentKind: String,
        offlineTtl: Int?,
        toSessionToken: String?,
        senderSessionToken: String?,
    ): QueuePushResult =
        withContext(IoDispatcher.dispatcher) {
            val scope = this
            suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                PushToQueue(queueId, blob, contentKind, offlineTtl, toSessionToken, senderSessionToken, this@ZionApiClient, null)
                    .invoke(scope, completion)
            } as QueuePushResult
        }

    /** The live daily codes of the given account ids (lowercased id to code); see [FetchPeerDailyCodesCoroutine]. */
    suspend fun fetchContactStatuses(sessionToken: String, accountIds: List<String>): Map<String, String> =
        withContext(IoDispatcher.dispatcher) { FetchPeerDailyCodesCoroutine(accountIds, sessionToken) }

    /** The session token a daily code resolves to, as an [ApiResolveResult]. */
    suspend fun resolveDailyCode(code: String): ApiResolveResult =
        withContext(IoDispatcher.dispatcher) {
            val resolved = runCatching { ResolveDiscoveryCodeCoroutine(code) }.getOrNull()
            ApiResolveResult(resolved != null, resolved?.sessionToken)
        }

    suspend fun fetchPublicKey(identifier: String, authToken: String?): String? =
        fetchPublicKeyInfo(identifier, authToken)?.publicKey

    suspend fun searchUsers(query: String, authToken: String?): List<UserSearchResult> =
        SearchUsersCoroutine(query, authToken.orEmpty())

    fun parseUsersOf(raw: String): List<UserSearchResult> {
        val obj = JSONObject(raw)
        val users = obj.optJSONArray("users") ?: obj.optJSONArray("results") ?: JSONArray()
        return (0 until users.length()).mapNotNull { i ->
            val user = users.optJSONObject(i) ?: return@mapNotNull null
            val id = user.optString("userId", user.optString("id", "")).trim()
            if (id.isBlank()) null else UserSearchResult(id, user.optString("displayName", "").trim().ifBlank { null })
        }
    }

    fun pullQueueResultOf(queueId: String, authToken: String?): QueuePullResult =
        QueuePullResult(pull("${ZionServer.QUEUE_PULL}?queueId=${queueId.trim()}", authToken, true).items)

    fun pullQueueDiagnosticsOf(queueId: String, authToken: String?): QueuePullDiagnostics =
        pull("${ZionServer.QUEUE_PULL}?queueId=${queueId.trim()}", authToken, false)

    fun pullSessionResultOf(sessionToken: String, includeLog: Boolean): zion.internal.QueuePushResult =
        zion.internal.QueuePushResult(pull(ZionServer.SESSION_INBOX, sessionToken, includeLog).items)

    fun pullSessionDiagnosticsOf(sessionToken: String): QueuePullDiagnostics =
        pull(ZionServer.SESSION_INBOX, sessionToken, false)

    /** The account's subscription (`/zion/account/subscription`, the account's token as bearer); null when none is answered. */
    fun fetchSubscription(authToken: String): SubscriptionStatus? =
        client.newCall(newRequestBuilder(ZionServer.SUBSCRIPTION, authToken).get().build()).execute().use { response ->
            if (response.isSuccessful) SubscriptionParser.parse(JSONObject(response.body?.string().orEmpty())) else null
        }

    /** GETs pending items ("messages" or "items"); a failure leaves them empty and is logged if asked. */
    private fun pull(url: String, authToken: String?, log: Boolean): QueuePullDiagnostics {
        var status = 0
        var raw = ""
        try {
            client.newCall(newRequestBuilder(url, authToken).get().build()).execute().use { response ->
                status = response.code
                raw = response.body?.string().orEmpty()
            }
        } catch (e: Exception) {
            raw = e.message.orEmpty()
        }
        val obj = if (status in 200..299) runCatching { JSONObject(raw) }.getOrNull() else null
        if (obj == null && log) Logger2.error("pull_failed:$status")
        val array = obj?.optJSONArray("messages") ?: obj?.optJSONArray("items") ?: JSONArray()
        return QueuePullDiagnostics(status, (0 until array.length()).mapNotNull { array.optJSONObject(it) }, raw.take(200))
    }

    /** The answer of a contacts status check: one entry per known contact token, and the HTTP code (null when no call was made). */
    data class ContactStatusCheckResult(
        val statuses: List<ContactStatusEntry> = emptyList(),
        val httpStatus: Int? = null,
    )

    /** One contact's status as the server reports it, e.g. AVAILABLE, under its lowercased session token. */
    data class ContactStatusEntry(val sessionToken: String, val status: String)
}

/** An HTTP error of the API: the status, the raw body and the server's error code as message. */
class ApiError(val statusCode: Int, val body: String, message: String) : Exception(message) {
    /** Same as [statusCode]. */
    val code: Int get() = statusCode
}

data class ApiResponse(val sessionToken: String, val pubKey: String)

/** The answer of a daily code lookup: whether the code resolved, and the session token it names. */
data class ApiResolveResult(val isOkValue: Boolean, val sessionTokenValue: String?)

data class PublicKeyInfo(
    val publicKey: String?,
    val registrationOrder: Int? = null,
    val tier: ZionUserTier? = null,
    val displayName: String? = null,
    val deleted: Boolean = false,
) {
    /** The account behind the key was deleted. */
    fun isDeletedValue(): Boolean = deleted
}

data class QueuePullResult(val items: List<JSONObject>)

data class QueuePushResult(val items: List<JSONObject>)

data class QueuePullDiagnostics(val statusCode: Int, val items: List<JSONObject>, val bodyExcerpt: String)

class MediaRejectedException(message: String) : Exception(message)

/** A signed request: the timestamp and the signature over "id:timestamp". */
data class ChatMatch(val timestamp: String, val signature: String)

object TextEncoding {
    @JvmField val CHARSET = Charsets.UTF_8
}

/** The kind of a queued blob as the server names it: trimmed, lower case, "text" when blank. */
fun normalizeContentKind(kind: String): String = kind.trim().lowercase(Locale.ROOT).ifBlank { "text" }

/** A JSON object of alternating keys and values. */
fun kv(vararg pairs: Any?): JSONObject {
    val obj = JSONObject()
    for (i in 0 until pairs.size - 1 step 2) obj.put(pairs[i].toString(), pairs[i + 1])
    return obj
}

fun equalsIgnoreCase(first: String, second: String, locale: Locale): Boolean =
    first.lowercase(locale) == second.lowercase(locale)
