package zion.internal

import com.bravirel.core.ZionServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * The app's sync runtime client: one Tor-aware HTTP client for the session, queue and discovery
 * endpoints of the project's server, with requests signed by the socket auth key. The app builds one
 * (AppServices); the other names the callers use for it (ZionRuntime, ZionClient, SyncSocket...)
 * reach that same object through the companion.
 */
class ZionSyncClient(
    authKeyStore: ZionKeyProvider,
    private val e2eKeyStore: E2ePrivateKeyProvider? = null,
) {
    private val api = ZionApiClient(authKeyStore)

    /** The HTTP client of this runtime; it follows the Tor setting that was in force when it was built. */
    private val httpClient: OkHttpClient = TorManager.buildClient()

    init {
        // The last client built is the app's runtime; the singleton accessors below return it.
        current = this
    }

    /**
     * Pushes an encrypted blob to a peer's queue (`/queue/push`). The content kind is normalised
     * (blank becomes "text"), a positive offline TTL is sent as `offlineTtl`, and the sender's session
     * token, when given, goes out as both `senderSessionToken` and `fromSessionToken`. Returns true
     * when the server accepted the blob; a blank queue or blob, a network error or a refusal give false.
     */
    suspend fun sendBlobToQueueSuspend(
        queueId: String?,
        blob: String?,
        contentKind: String?,
        offlineTtl: Int?,
        senderSessionToken: String?,
    ): Boolean {
        val queue = queueId?.trim().orEmpty()
        if (queue.isEmpty() || blob.isNullOrBlank()) return false
        val payload = JSONObject()
            .put("queueId", queue)
            .put("blob", blob)
            .put("contentKind", normalizeContentKind(contentKind.orEmpty()))
        if (offlineTtl != null && offlineTtl > 0) payload.put("offlineTtl", offlineTtl)
        val sender = senderSessionToken?.trim()
        if (!sender.isNullOrEmpty()) {
            payload.put("senderSessionToken", sender)
            payload.put("fromSessionToken", sender)
        }
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(ZionServer.QUEUE_PUSH)
                    .post(payload.toString().toRequestBody(api.jsonMediaType))
                    .header("X-ONYX-App", ZionServer.APP_ID)
                    .build()
                httpClient.newCall(request).execute().use { it.isSuccessful }
            } catch (e: IOException) {
                false
            }
        }
    }

    companion object {
        @Volatile
        private var current: ZionSyncClient? = null

        /** The HTTP client of [client] (the callers of the queue, group and discovery calls read it from outside). */
        @JvmStatic
        fun getHttpClient(client: ZionSyncClient): OkHttpClient = client.httpClient

        /** True once the app has built its runtime client. */
        @JvmStatic
        val isInitialized: Boolean
            get() = current != null

        /** Same as [isInitialized]. */
        @JvmStatic
        val initialized: Boolean
            get() = current != null

        /** The app's runtime client; fails when none has been built yet. */
        @JvmStatic
        fun instance(): ZionSyncClient =
            current ?: error("ZionSyncClient not initialized: AppServices builds it at start")

        /** Same as [instance]. */
        @JvmStatic
        fun getInstance(): ZionSyncClient = instance()

        /** Same as [instance]. */
        @JvmStatic
        fun client(): ZionSyncClient = instance()

        /** The JSON media type the client's request bodies are sent with. */
        @JvmStatic
        fun getMediaType(client: ZionSyncClient): okhttp3.MediaType = client.api.jsonMediaType

        /**
         * Whether an error body from a group endpoint says the target was already gone (an
         * "already removed/cancelled" or "not found" reply), which callers treat as done, not failed.
         */
        @JvmStatic
        fun isAlreadyRemoved(client: ZionSyncClient, body: String): Boolean {
            val text = body.lowercase(java.util.Locale.ROOT)
            return text.contains("already") || text.contains("not found") || text.contains("not_found")
        }

        /**
         * The account session token the client's group and blob requests go out under: the one the
         * identity store keeps (null before the store is opened or when no session is registered).
         */
        @JvmStatic
        fun getSessionToken(client: ZionSyncClient): String? = IdentityStore.instance?.getSessionToken()
    }
}
