package zion.internal

import com.bravirel.core.ZionServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.util.Base64
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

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

    // ── Pairing requests (`/pair/send`) ─────────────────────────────────────

    /** Background work of this client (rejects, the session event stream). */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The server's error code of the last failed request, or the network failure; null after a success. */
    @Volatile
    var lastError: String? = null

    /** The answers the server gave to the pair requests sent under each own session token. */
    private val pairingAcks = ConcurrentHashMap<String, Boolean>()

    /**
     * Sends one pairing message to [toSessionToken]: the JSON [payload] goes as Base64 of its UTF-8
     * bytes, signed over "from:to:type:ts". True when the server accepted it.
     */
    private suspend fun sendPair(toSessionToken: String, fromSessionToken: String?, type: String, payload: JSONObject): Boolean =
        withContext(Dispatchers.IO) {
            val to = toSessionToken.trim()
            val from = fromSessionToken?.trim().orEmpty()
            if (to.isEmpty() || from.isEmpty()) {
                lastError = "pair_no_session"
                return@withContext false
            }
            val ts = api.signer.currentTimestamp()
            val body = JSONObject()
                .put("toSessionToken", to)
                .put("fromSessionToken", from)
                .put("type", type)
                .put("payload", Base64.getEncoder().encodeToString(payload.toString().toByteArray(Charsets.UTF_8)))
                .put("ts", ts)
                .put("sig", api.signer.signPayload("$from:$to:$type:$ts"))
            postJson(ZionServer.PAIR_SEND, body) != null
        }

    /** POSTs the JSON through this client; the reply's body, or null (with [lastError] set) on failure. */
    private fun postJson(url: String, json: JSONObject): String? =
        try {
            httpClient.newCall(api.buildPostRequest(url, json)).execute().use { response ->
                val raw = response.body?.string().orEmpty()
                if (response.isSuccessful) {
                    lastError = null
                    raw
                } else {
                    lastError = api.mapErrorMessage(raw, response.code)
                    null
                }
            }
        } catch (e: IOException) {
            lastError = e.message ?: "network_error"
            null
        }

    /** Asks [toSessionToken] to pair, with this device's key, nickname and inbound queue. */
    suspend fun requestPairing(
        toSessionToken: String,
        publicKey: String,
        nickname: String,
        queueId: String?,
        mySessionToken: String?,
    ): Boolean {
        val sent = sendPair(toSessionToken, mySessionToken, "pairing_request", pairPayload(mySessionToken, publicKey, nickname, queueId))
        mySessionToken?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }?.let { pairingAcks[it] = sent }
        // A request that went out stays pending (PENDING_OUT) until the peer answers it or it is cancelled.
        if (sent) IdentityStore.instance?.let { BlockStore.setState(it.context, it.getOwnerId(), toSessionToken.trim().lowercase(Locale.ROOT), ContactState.PENDING_OUT) }
        return sent
    }

    /**
     * The add-contact request (pairRequestSuspend): [requestPairing] to [toSessionToken], failing with the server's error
     * when it is refused; the request is then tracked, so the peer's accept makes the contact.
     */
    suspend fun sendPairRequest(toSessionToken: String, publicKey: String, nickname: String, queueId: String?, mySessionToken: String?) {
        if (!requestPairing(toSessionToken, publicKey, nickname, queueId, mySessionToken)) error("pair_request_failed: ${lastError.orEmpty()}")
        IdentityStore.instance?.context?.let { com.bravirel.app.pairing.ZionPairingManager.get(it).trackOutgoingPairing(toSessionToken) }
    }

    /** The server's answer to the last pair request sent under [mySessionToken]; fails when none was sent. */
    suspend fun awaitPairingAck(mySessionToken: String?): Boolean {
        val key = mySessionToken?.trim()?.lowercase(Locale.ROOT).orEmpty()
        return pairingAcks.remove(key) ?: error("no_pair_request")
    }

    /** Accepts the pair request of [fromSessionToken], sending this device's key, nickname and queue. */
    suspend fun acceptPairingAsync(
        fromSessionToken: String,
        publicKey: String,
        nickname: String,
        mySessionToken: String?,
        queueId: String?,
    ): Boolean {
        return sendPair(fromSessionToken, mySessionToken, "pairing_accept", pairPayload(mySessionToken, publicKey, nickname, queueId))
    }

    /** This device's side of a pair request or accept: its session, key, nickname and inbound queue. */
    private fun pairPayload(mySessionToken: String?, publicKey: String, nickname: String, queueId: String?) = JSONObject()
        .put("mySessionToken", mySessionToken.orEmpty())
        .put("myPublicKey", publicKey)
        .put("myNickname", nickname)
        .put("myQueueId", queueId.orEmpty())

    /** Tells [fromSessionToken] its pair request was declined; sent in the background. */
    fun rejectPairing(fromSessionToken: String) {
        val mine = IdentityStore.instance?.getSessionToken()
        scope.launch {
            sendPair(fromSessionToken, mine, "pairing_reject", JSONObject().put("mySessionToken", mine.orEmpty()))
        }
    }

    /** The session token and public key the discovery service gives for a daily code, or null when unknown. */
    suspend fun resolveDailyCode(code: String): Pair<String, String>? =
        withContext(Dispatchers.IO) {
            api.ResolveDiscoveryCodeCoroutine(code)?.let { it.sessionToken to it.pubKey }
        }

    // ── Watches: seen peer tokens and inbound queues ────────────────────────

    private val seenTokens = ConcurrentHashMap.newKeySet<String>()

    /** Inbound queues watched for acks, each with the own session token it is watched under. */
    private val watchedQueues = ConcurrentHashMap<String, String>()

    /** Marks [token] as a known peer, so its acks and events are taken as coming from a valid peer. */
    fun registerSeenToken(token: String) {
        token.trim().lowercase(Locale.ROOT).takeIf { it.isNotEmpty() }?.let { seenTokens.add(it) }
    }

    fun isSeenToken(token: String): Boolean = seenTokens.contains(token.trim().lowercase(Locale.ROOT))

    /** Watches [queueId] under the own session [token]. */
    fun forwardPair(queueId: String, token: String) {
        val queue = queueId.trim()
        if (queue.isNotEmpty() && token.isNotBlank()) watchedQueues[queue] = token.trim()
    }

    /** Stops watching [queueId]. */
    fun removeQueue(queueId: String) {
        watchedQueues.remove(queueId.trim())
    }

    /** Stops watching every queue of the peer's session [token] (the peer was unpaired). */
    fun removePeer(token: String) {
        watchedQueues.entries.removeIf { it.value == token.trim() }
    }

    // ── Event handlers ───────────────────────────────────────────────────────

    private var pairingRequestHandler: ((JSONObject) -> Unit)? = null
    private var pairingAcceptHandler: ((JSONObject) -> Unit)? = null
    private var pairingRejectHandler: ((JSONObject) -> Unit)? = null
    private var sessionUpdateHandler: ((String, String) -> Unit)? = null
    private var queueUpdateHandler: ((String, String) -> Unit)? = null
    private val chatHandlers = arrayOfNulls<(JSONObject) -> Unit>(5)
    private var chatDeletedHandler: ((JSONObject) -> Unit)? = null

    fun setPairingHandlers(
        onRequest: (JSONObject) -> Unit,
        onAccept: (JSONObject) -> Unit,
        onReject: (JSONObject) -> Unit,
        onSessionUpdate: (String, String) -> Unit,
        onQueueUpdate: (String, String) -> Unit,
    ) {
        pairingRequestHandler = onRequest
        pairingAcceptHandler = onAccept
        pairingRejectHandler = onReject
        sessionUpdateHandler = onSessionUpdate
        queueUpdateHandler = onQueueUpdate
    }

    /** Temp chat events: invite, accepted, ended, message, removed. */
    fun setChatHandlers(
        onInvite: (JSONObject) -> Unit,
        onAccepted: (JSONObject) -> Unit,
        onEnded: (JSONObject) -> Unit,
        onMessage: (JSONObject) -> Unit,
        onRemoved: (JSONObject) -> Unit,
    ) {
        chatHandlers[0] = onInvite
        chatHandlers[1] = onAccepted
        chatHandlers[2] = onEnded
        chatHandlers[3] = onMessage
        chatHandlers[4] = onRemoved
    }

    fun setChatDeletedHandler(handler: (JSONObject) -> Unit) {
        chatDeletedHandler = handler
    }

    // Handlers AppInitializer2 and AppServices register: a delivered message and a group invite
    // (sender, body, timestamp), the other events by their "type".
    @Volatile private var deliverHandler: ((String, String, Long) -> Unit)? = null
    @Volatile private var inviteHandler: ((String, String, Long) -> Unit)? = null
    private val eventHandlers = ConcurrentHashMap<String, (JSONObject) -> Unit>()

    /** Told the number of the reconnect attempt while the event stream is being reopened. */
    @Volatile
    var retryListener: ((Int) -> Unit)? = null

    /** Told (status code, reason) when the server refuses the session. */
    @Volatile
    var unauthorizedHandler: ((Int, String) -> Unit)? = null

    fun setDeliverHandler(handler: (String, String, Long) -> Unit) { deliverHandler = handler }
    fun setInviteHandler(handler: (String, String, Long) -> Unit) { inviteHandler = handler }
    fun setContactHandler(handler: (JSONObject) -> Unit) { eventHandlers["contact"] = handler }
    fun setContactRequestHandler(handler: (JSONObject) -> Unit) { eventHandlers["contact_request"] = handler }
    fun setContactRejectedHandler(handler: (JSONObject) -> Unit) { eventHandlers["contact_rejected"] = handler }
    fun setContactCancelledHandler(handler: (JSONObject) -> Unit) { eventHandlers["contact_cancelled"] = handler }
    fun setContactUnavailableHandler(handler: (JSONObject) -> Unit) { eventHandlers["contact_unavailable"] = handler }
    fun setTimerUpdatedHandler(handler: (JSONObject) -> Unit) { eventHandlers["timer_updated"] = handler }
    fun setSocketHandler(handler: (JSONObject) -> Unit) { eventHandlers["socket"] = handler }
    fun setGroupHandler(handler: (JSONObject) -> Unit) { eventHandlers["group"] = handler }
    fun setGroupInviteHandler(handler: (JSONObject) -> Unit) { eventHandlers["group_invite"] = handler }
    fun setGroupInvitePendingHandler(handler: (JSONObject) -> Unit) { eventHandlers["group_invite_pending"] = handler }
    fun setGroupInviteCancelledHandler(handler: (JSONObject) -> Unit) { eventHandlers["group_invite_cancelled"] = handler }
    fun setGroupDestroyedHandler(handler: (JSONObject) -> Unit) { eventHandlers["group_destroyed"] = handler }
    fun setUserJoinedHandler(handler: (JSONObject) -> Unit) { eventHandlers["user_joined"] = handler }
    fun setAccountHandler(handler: (JSONObject) -> Unit) { eventHandlers["account"] = handler }

    private fun dispatchMessageEvent(handler: ((String, String, Long) -> Unit)?, data: JSONObject): Boolean {
        handler ?: return false
        val from = data.optString("from", "").ifBlank { data.optString("fromSessionToken", "") }.trim()
        val body = data.optString("body", "").ifBlank { data.optString("blob", "") }
        handler(from, body, data.optLong("timestamp", System.currentTimeMillis()))
        return true
    }

    // Message ids of each peer whose delivery is still to be confirmed to the server.
    private val pendingAcks = ConcurrentHashMap<String, MutableSet<Long>>()

    /** Notes that message [id] of [peer] awaits its delivery acknowledgement. */
    fun setPendingPairHandler(peer: String, id: Long) {
        pendingAcks.getOrPut(peer.trim().lowercase(Locale.ROOT)) { ConcurrentHashMap.newKeySet() }.add(id)
    }

    /**
     * Sends [blob] to the inbound queue of the contact [peerId] in the background; a failed push
     * stays in the outbox for [flushOutbox]. Nothing is sent when the contact is not known.
     */
    fun enqueueBlob(peerId: String, blob: String, id: Long) {
        val context = IdentityStore.instance?.context ?: return
        val contact = com.bravirel.app.pairing.ZionPairingManager.get(context).findByContactId(peerId.trim()) ?: return
        val mySession = IdentityStore.instance?.getSessionToken()
        scope.launch { sendSocketPush(contact.inboundQueueId, blob, contact.sessionToken, "text", mySession, 0) }
    }

    /** Reopens the event stream under the session it was opened with (else the stored session token). */
    fun reconnectClient(force: Boolean) {
        val token = listenToken ?: IdentityStore.instance?.getSessionToken() ?: return
        reconnectInbound(token, force)
    }

    /**
     * Hands one session event to its handler by its "type". A pairing message carries its JSON as
     * Base64 in "payload": it is decoded and the envelope's sender added when the payload lacks it.
     * True when a handler took the event.
     */
    fun dispatchEvent(event: JSONObject): Boolean {
        val type = event.optString("type", "").trim().lowercase(Locale.ROOT)
        val data = decodePayload(event)
        val handler: ((JSONObject) -> Unit)? = when (type) {
            "pairing_request" -> pairingRequestHandler
            "pairing_accept" -> pairingAcceptHandler
            "pairing_reject" -> pairingRejectHandler
            "temp_chat_invite" -> chatHandlers[0]
            "temp_chat_accepted" -> chatHandlers[1]
            "temp_chat_ended" -> chatHandlers[2]
            "temp_chat_message" -> chatHandlers[3]
            "temp_chat_removed" -> chatHandlers[4]
            "chat_deleted", "session_ended" -> chatDeletedHandler
            "session_update" -> {
                sessionUpdateHandler?.let { it(data.optString("oldToken", "").trim(), data.optString("newToken", "").trim()) }
                return sessionUpdateHandler != null
            }
            "queue_update" -> {
                queueUpdateHandler?.let { it(data.optString("fromSessionToken", "").trim(), data.optString("queueId", "").trim()) }
                return queueUpdateHandler != null
            }
            "deliver", "message" -> return dispatchMessageEvent(deliverHandler, data)
            "invite" -> return dispatchMessageEvent(inviteHandler, data)
            "group_messages_expired" -> { e -> IdentityStore.instance?.context?.let { InboundMessages.dropExpired(it, e) } }
            else -> eventHandlers[type]
        }
        handler?.invoke(data)
        return handler != null
    }

    private fun decodePayload(event: JSONObject): JSONObject {
        val encoded = event.optString("payload", "").trim()
        if (encoded.isEmpty()) return event
        val decoded = runCatching {
            JSONObject(String(Base64.getDecoder().decode(encoded), Charsets.UTF_8))
        }.getOrNull() ?: return event
        val from = event.optString("fromSessionToken", "").trim()
        if (from.isNotEmpty() && decoded.optString("fromSessionToken", "").isBlank()) {
            decoded.put("fromSessionToken", from)
        }
        return decoded
    }

    // ── Session event stream (`/session/listen`) ─────────────────────────────

    @Volatile private var listenJob: Job? = null
    @Volatile private var listenCall: okhttp3.Call? = null
    @Volatile private var streamOpen = false
    @Volatile private var opening = false
    @Volatile private var listenToken: String? = null

    /** Opens the session's event stream under [token], unless it is already open for it. */
    fun connect(token: String) {
        val session = token.trim()
        if (session.isEmpty()) return
        if (listenJob?.isActive == true && session == listenToken) return
        listenJob?.cancel()
        listenCall?.cancel()
        listenToken = session
        opening = true
        listenJob = scope.launch { listen(session) }
    }

    /** Reopens the event stream under [token]; [force] reopens it even when it is up. */
    fun reconnectInbound(token: String, force: Boolean) {
        if (force) listenJob?.cancel()
        connect(token)
    }

    /**
     * Reads the server-sent events of the session ("data:" lines, one JSON event each) and
     * dispatches them; a dropped stream is reopened after a pause.
     */
    private suspend fun listen(session: String) {
        while (currentCoroutineContext().isActive) {
            try {
                val ts = api.signer.currentTimestamp()
                val url = ZionServer.SESSION_LISTEN + "?sessionToken=" + java.net.URLEncoder.encode(session, "UTF-8") +
                    "&ts=" + ts + "&sig=" + java.net.URLEncoder.encode(api.signer.signIdentity(session, ts), "UTF-8")
                val request = api.newRequestBuilder(url).header("Accept", "text/event-stream").get().build()
                httpClient.newBuilder().readTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS).build()
                    .newCall(request).also { listenCall = it }.execute().use { response ->
                        if (!response.isSuccessful) {
                            lastError = api.mapErrorMessage(response.body?.string().orEmpty(), response.code)
                            return@use
                        }
                        streamOpen = true
                        opening = false
                        val source = response.body?.source() ?: return@use
                        val data = StringBuilder()
                        while (currentCoroutineContext().isActive) {
                            val line = source.readUtf8Line() ?: break
                            when {
                                line.startsWith("data:") -> data.append(line.removePrefix("data:").trim())
                                line.isEmpty() && data.isNotEmpty() -> {
                                    runCatching { dispatchEvent(JSONObject(data.toString())) }
                                    data.setLength(0)
                                }
                            }
                        }
                    }
            } catch (e: IOException) {
                // A reader whose job was cancelled ends here, its call cancelled with it: no network error.
                currentCoroutineContext().ensureActive()
                lastError = e.message ?: "network_error"
            } finally {
                // A cancelled reader leaves the flags to connect or setOnline, as a new stream may be up already.
                if (currentCoroutineContext().isActive) streamOpen = false
            }
            opening = true
            delay(5_000L)
        }
    }

    /**
     * Takes the event stream offline (closed until set online again) or back online (reopened under
     * its session); Tor's kill switch and airplane block take it offline.
     */
    fun setOnline(online: Boolean) {
        if (online) {
            reconnectClient(false)
        } else {
            listenJob?.cancel()
            listenJob = null
            listenCall?.cancel()
            streamOpen = false
            opening = false
        }
    }

    /** Pauses the event stream while Tor is not verified, and resumes it once Tor is ready. */
    fun setSocketPaused(paused: Boolean) = setOnline(!paused)

    /**
     * Screen-off (low-power) mode under Tor: the event stream is closed and the Doze alarm pulls the
     * inbox instead; leaving it reopens the stream.
     */
    fun setLowPowerMode(lowPower: Boolean) = setOnline(!lowPower)

    /** Pulls the session inbox once, blocking the calling thread until it is done. */
    fun pullInbox() {
        val context = IdentityStore.instance?.context ?: return
        kotlinx.coroutines.runBlocking { InboundMessages.syncPendingMessages(context, false) }
    }

    /** Waits up to [timeoutMs] for the event stream to be open. */
    suspend fun awaitSocketReady(timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) {
            while (!streamOpen) delay(25L)
            true
        } ?: false

    /** Registers [wakeToken] for wake delivery (`/wake/register`) under the session of [accountId]'s account on this device. */
    suspend fun registerWakeToken(accountId: String, wakeToken: String): Boolean =
        withContext(Dispatchers.IO) {
            val session = IdentityStore.instance?.getSessionToken() ?: return@withContext false
            api.postJsonOf(ZionServer.WAKE_REGISTER, org.json.JSONObject().put("sessionToken", session).put("accountId", accountId).put("wakeToken", wakeToken)) != null
        }

    // ── Groups ───────────────────────────────────────────────────────────────

    /** Leaves [groupId] on the server (`/group/leave`) under [token] (the client's own token when blank). */
    suspend fun leaveGroup(groupId: String, token: String?): Boolean =
        withContext(Dispatchers.IO) {
            val scope = this
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                LeaveGroupCall(groupId, token, null, this@ZionSyncClient).invoke(scope, completion)
            } as Boolean
        }

    /** Destroys [groupId] on the server (`/group/destroy`) under [token]. */
    suspend fun destroyGroup(groupId: String, token: String?): Boolean =
        withContext(Dispatchers.IO) {
            val scope = this
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                GroupDestroyRequest(groupId, token, null, this@ZionSyncClient).invoke(scope, completion)
            } as Boolean
        }

    /** Posts [blob] to the group relay (`/group/relay`) for [groupId], sent as [senderToken] (the client's own token when blank). */
    suspend fun relayMessage(groupId: String, blob: String, senderToken: String?): GroupRelayResult =
        withContext(Dispatchers.IO) {
            val scope = this
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                GroupRelayPoster(groupId, blob, senderToken, this@ZionSyncClient, null).invoke(scope, completion)
            } as GroupRelayResult
        }

    // ── Queue pushes ─────────────────────────────────────────────────────────

    /** Blobs whose push over the session's own connection failed, pushed again by [flushOutboxToOnline]. */
    private val outbox = CopyOnWriteArrayList<Array<String?>>()

    /**
     * Pushes a blob to the peer's queue through the API (`/queue/push`), addressed by [queueId] or,
     * when that is blank, by the peer's [sessionToken]. A missing queue comes back as queueMissing.
     */
    suspend fun pushToQueue(
        queueId: String,
        json: String,
        sessionToken: String,
        kind: String,
        senderId: String?,
        batteryLevel: Int,
    ): ZionApiClient.QueuePushResult =
        try {
            api.pushToQueue(queueId, json, kind, null, sessionToken, senderId)
        } catch (e: MediaRejectedException) {
            throw e
        } catch (e: Exception) {
            lastError = e.message ?: "push_failed"
            ZionApiClient.QueuePushResult(queued = false, delivered = null, queueId = null)
        }

    /** Pushes the blob over this client's own connection; a failed push is kept for [flushOutboxToOnline]. */
    suspend fun sendSocketPush(
        queueId: String,
        json: String,
        sessionToken: String,
        kind: String,
        senderId: String?,
        batteryLevel: Int?,
    ): Boolean {
        val sent = sendBlobToQueueSuspend(queueId, json, kind, null, senderId)
        if (!sent) outbox.add(arrayOf(queueId, json, kind, senderId))
        return sent
    }

    /** Pushes again the blobs a failed socket push left behind; the ones that still fail stay. */
    suspend fun flushOutbox(): Int {
        var flushed = 0
        for (item in outbox) {
            if (sendBlobToQueueSuspend(item[0], item[1], item[2], null, item[3])) {
                outbox.remove(item)
                flushed++
            }
        }
        return flushed
    }

    /** What runs when the server asks the app to look for an update; set by the host activity. */
    @Volatile
    var updateHandler: (() -> Unit)? = null
        private set

    fun setUpdateHandler(handler: () -> Unit) {
        updateHandler = handler
    }

    /** Receives the socket's messages while the host activity is started; null detaches it. */
    @Volatile
    var messageListener: ((String) -> Unit)? = null

    /** The last notice the server sent (e.g. a maintenance message), or null. */
    @Volatile
    var lastNotice: String? = null

    /** The runtime is the app's current client. */
    fun isReady(): Boolean = current === this

    /** The account holds a session token the server accepted. */
    fun isAuthenticated(): Boolean = IdentityStore.instance?.getSessionToken() != null

    /** The account has its inbound queue registered. */
    fun isRegistered(): Boolean = IdentityStore.instance?.getInboundQueueId() != null

    private val events = java.util.concurrent.ConcurrentHashMap<String, Pair<String?, Long>>()

    /** Keeps the latest value and time of a runtime event, by key. */
    fun recordEvent(key: String, value: String?, timestamp: Long) {
        events[key] = value to timestamp
    }

    /** Registers the device's push token for the account's session (PushRegistrar.syncToken). */
    fun setPushToken(token: String) {
        val context = IdentityStore.instance?.context ?: return
        kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch { PushRegistrar.syncToken(context, token) }
    }

    /** Adds members to a group (`/group/add_member`, then the members API); the server's raw answer, or null. */
    suspend fun addGroupMembers(groupId: String, actorId: String, memberIds: List<String>): String? =
        withContext(Dispatchers.IO) {
            val scope = this
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                GroupMembersAddTask(groupId, actorId, memberIds, this@ZionSyncClient, null).invoke(scope, completion)
            } as String?
        }

    /** Cancels [memberId]'s pending invite to [groupId] on the server (`/group/cancel_invite`, then the invites API) as admin [adminId]. */
    suspend fun removeChatResult(groupId: String, adminId: String, memberId: String): RemoveResult =
        withContext(Dispatchers.IO) {
            val scope = this
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                CancelInviteRequest(groupId, adminId, memberId, this@ZionSyncClient, null).invoke(scope, completion)
            } as RemoveResult
        }

    /** A peer's end-to-end session as the contact store knows it. */
    class PeerSession(private val established: Boolean) {
        fun isEstablished(): Boolean = established
    }

    companion object {
        @Volatile
        private var current: ZionSyncClient? = null

        /** The host's update check; the update handler runs it. */
        @JvmStatic
        @Volatile
        var onUpdateCheckRequested: (() -> Unit)? = null

        /** Same as [instance]: the client whose socket delivers messages. */
        @JvmStatic
        fun connection(): ZionSyncClient = instance()

        /** Whether the account holds a session the peer can be reached in. */
        @JvmStatic
        fun hasSession(peer: String): Boolean =
            peer.isNotBlank() && current != null && IdentityStore.instance?.getSessionToken() != null

        /** The peer's session for the signed-in account; null when there is none. */
        @JvmStatic
        fun session(context: android.content.Context, peer: String): PeerSession? {
            if (!hasSession(peer)) return null
            val owner = IdentityStore.getInstance(context).accountId()
            return PeerSession(ContactStore(context, 0).isFlagSet(owner, peer))
        }

        /** The HTTP client of [client] (the callers of the queue, group and discovery calls read it from outside). */
        @JvmStatic
        fun getHttpClient(client: ZionSyncClient): OkHttpClient = client.httpClient

        /** The request signer of [client]: `sign(token)` gives the (ts, sig) pair of a signed call (ServerRequestCoroutine). */
        @JvmStatic
        fun torConnectQueued(client: ZionSyncClient): RequestSigner = client.api.signer

        /** POSTs [json] to [url] through [client]: the reply's body, or null with the client's last error set. */
        @JvmStatic
        fun onGroupDestroyed(client: ZionSyncClient, url: String, json: JSONObject): String? = client.postJson(url, json)

        /** The error text of a failed push reply (the server's error code, else the HTTP status) (PostBlobCoroutine). */
        @JvmStatic
        fun describeError(client: ZionSyncClient, body: String, code: Int): String = client.api.mapErrorMessage(body, code)

        /** Keeps [message] as the client's last error. */
        @JvmStatic
        fun recordError(client: ZionSyncClient, message: String) {
            client.lastError = message
        }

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

        /** Builds the app's runtime (through AppServices) when it is not built yet. */
        @JvmStatic
        fun init(context: android.content.Context) {
            AppServices.init(context)
        }

        /** Same as [init]. */
        @JvmStatic
        fun initFromContext(context: android.content.Context) {
            AppServices.init(context)
        }

        /** The session event stream of the app's client is open. */
        @JvmStatic
        fun isSseConnected(): Boolean = current?.streamOpen == true

        /** Same as [isSseConnected]: the client's transport to the server is up. */
        @JvmStatic
        fun isTransportUp(): Boolean = isSseConnected()

        @JvmStatic
        fun isConnected(): Boolean = isSseConnected()

        /** The event stream is being opened (or reopened after a drop). */
        @JvmStatic
        fun isConnecting(): Boolean = current?.let { it.opening && it.listenJob?.isActive == true } == true

        /** The stream's connection is open or being opened. */
        @JvmStatic
        fun isSocketOpen(): Boolean = current?.listenJob?.isActive == true

        /** The device has no network. */
        @JvmStatic
        fun isOffline(): Boolean = !TorManager.isNetworkAvailable()

        /** Tor is on but not ready, so no connection may be opened yet. */
        @JvmStatic
        fun isConnectBlocked(): Boolean = TorManager.isEnabled && !TorManager.isTorReady

        /** The last error the app's client met, or null. */
        @JvmStatic
        fun getRuntimeMessage(): String? = current?.lastError

        /** The state of the app's client connection: connected, connecting, offline or disconnected. */
        @JvmStatic
        fun getRuntimeLabel(): String? =
            when {
                current == null -> null
                isSseConnected() -> "connected"
                isConnecting() -> "connecting"
                isOffline() -> "offline"
                else -> "disconnected"
            }

        /** Watches [queueId] under the own session [token] on the app's client, when it is built. */
        @JvmStatic
        fun forwardMessage(queueId: String, token: String) {
            current?.forwardPair(queueId, token)
        }

        /** Pushes again what failed socket pushes left behind, now that the stream is up. */
        @JvmStatic
        suspend fun flushOutboxToOnline(
            queueId: String,
            json: String,
            sessionToken: String,
            kind: String,
            identity: IdentityStore,
            batteryLevel: Int,
        ): Int = current?.flushOutbox() ?: 0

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

        // The client's own state as TaskCoroutine kinds 6 and 7 reach it (R8's access helpers).
        @JvmStatic
        fun pairAcceptHandler(client: ZionSyncClient): ((JSONObject) -> Unit)? = client.pairingAcceptHandler

        /** Tells the app that the connection state changed. */
        @JvmStatic
        fun notifyStateChanged(client: ZionSyncClient) {
            ChatEvents.onChanged?.invoke()
        }

        /** Pulls what the server holds for the session [token]. */
        @JvmStatic
        fun fetchSessionState(client: ZionSyncClient, token: String) {
            client.api.pullSessionResultOf(token, false).items.forEach { client.dispatchEvent(it) }
        }

        /** The last error was the server refusing the session. */
        @JvmStatic
        fun isApiKeyError(client: ZionSyncClient): Boolean = client.lastError == "invalid_session"

        @JvmStatic
        fun isFullyConnected(client: ZionSyncClient): Boolean = client.streamOpen

        @JvmStatic
        fun setStartupAction(client: ZionSyncClient, open: Boolean) {
            client.streamOpen = open
        }

        @JvmStatic
        fun setMessagesExpiredHandler(client: ZionSyncClient, opening: Boolean) {
            client.opening = opening
        }

        /** The retry count the retry listener is told. */
        @JvmStatic
        fun dispatchPairEvent(client: ZionSyncClient, attempts: Int) {
            client.retryListener?.invoke(attempts)
        }

        @JvmStatic
        fun setChatDeletedHandler(client: ZionSyncClient, pending: Int) {
            if (pending == 0) client.pendingAcks.clear()
        }

        @JvmStatic
        fun onMessageDeleted(client: ZionSyncClient, error: String?) {
            client.lastError = error
        }

        /** Sends the messages waiting for a connection. */
        @JvmStatic
        fun onSessionUpdate(client: ZionSyncClient, online: Boolean) {
            if (online) client.scope.launch { client.flushOutbox() }
        }

        /** Asks for an update check now that the connection is up. */
        @JvmStatic
        fun resetSession(client: ZionSyncClient) {
            client.updateHandler?.invoke()
        }

        /** Marks the session as seen by this client. */
        @JvmStatic
        fun markBlocked(client: ZionSyncClient) {
            client.listenToken?.let { client.registerSeenToken(it) }
        }
    }
}
