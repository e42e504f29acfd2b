/*
 * Manages pairing with peers: it builds time-limited pairing payloads (a fixed prefix plus
 * base64url JSON) and their QR bitmaps, sends, accepts and rejects pairing requests through the
 * ZionSyncClient runtime, and keeps the paired contacts as one JSON array in an encrypted
 * preferences store. Outgoing requests are remembered in pendingOut, keyed by lowercased session
 * token, and an incoming accept becomes a contact only when its entry can be removed from that
 * map. Both directions end in savePairedContact, which picks a contact ID through
 * resolveReconnectContactId, replaces duplicates, persists the list and registers tokens and queue
 * watches. Every contact edit reads the whole list, changes entries and writes it all back through
 * saveContacts, which refills blank public keys from the stored copy.
 */
package com.bravirel.app.pairing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.bravirel.app.crypto.ZionCrypto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import zion.internal.BlockStore
import zion.internal.ChatHistory
import zion.internal.ZionSyncClient as ClientSupport
import zion.internal.ContactState
import zion.internal.ContactSync
import zion.internal.EncryptedPrefsStore
import zion.internal.IdentityStore
import zion.internal.NicknameResolver
import zion.internal.NotificationHelper2
import zion.internal.ReconnectStore
import zion.internal.ZionSyncClient
import zion.internal.ZionSessionManager

/**
 * All pairing operations: pairing payloads and QR codes, outgoing and incoming
 * pairing requests, and the registry of paired contacts.
 */
class ZionPairingManager private constructor(context: Context) {

    companion object {
        private const val STORE_NAME                 = "zion_identity_enc"
        private const val KEY_PAIRED_CONTACTS        = "zion_paired_contacts"
        private const val KEY_PENDING_PAIRING_REQUEST = "zion_pending_pairing_request"
        /**
         * parsePairingPayload returns null for any input that does not begin with this marker once
         * its whitespace is stripped.
         */
        private const val PAYLOAD_PREFIX             = "ZION1::"
        /**
         * Used both for the exp field of generated payloads and for the exp of placeholder
         * PairingData recorded for outgoing requests.
         */
        private const val PAYLOAD_TTL_MS             = 10 * 60 * 1000L   // 600 000 ms
        private const val PUBLIC_KEY_NET_TIMEOUT_MS  = 2_000L
        // Session tokens are UUID-formatted.
        private val SESSION_TOKEN_RE                 = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")
        /**
         * These two keys persist the current payload and its expiry, so getOrCreatePairingPayload
         * and the activePayload* readers can reuse it after the in-memory fields are lost.
         */
        private const val PREF_KEY_ACTIVE_PAYLOAD    = "zion_active_pairing_payload"
        private const val PREF_KEY_PAYLOAD_EXP       = "zion_active_pairing_exp"
        private const val TAG                        = "ZionPairing"
        private const val TAG_PAIR                   = "ZION_PAIR"

        @Volatile
        private var instance: ZionPairingManager? = null

        /**
         * Double-checked locking: the unsynchronized read serves the common case, and the second
         * read inside synchronized stops two threads from each building an instance. Only the
         * application context is kept, so the passed-in context is not retained by the singleton.
         */
        fun get(context: Context): ZionPairingManager =
            instance ?: synchronized(this) {
                instance ?: ZionPairingManager(context.applicationContext).also { instance = it }
            }
    }

    internal val app      = context.applicationContext
    /**
     * Holds the contact list, the single pending incoming request and the persisted pairing
     * payload.
     */
    private val prefs    = EncryptedPrefsStore.getPrefs(app, STORE_NAME)
    /**
     * Keys are trimmed, lowercased session tokens. Entries are added by sendPairRequestToPeer and
     * trackOutgoingPairing and removed by onPairingAccepted and cancelOutgoingPairing.
     */
    private val pendingOut = ConcurrentHashMap<String, PairingData>()
    // Monitor for updateContactAtomic — prevents concurrent calls
    // from losing each other's changes to the contact list.
    private val contactLocks = ConcurrentHashMap<String, Any>()

    /**
     * In-memory copy of the current payload; generatePairingQR reads only this field, so it fails
     * until a payload has been generated or loaded in this process.
     */
    private var activePayload:    String? = null
    private var activePayloadExp: Long    = 0L
    private var activeQueueId:    String? = null

    // Single-shot: set by initiatePairingToSession so the very
    // next savePairedContact call honours the requested reconnect ID.
    @Volatile
    private var preferredReconnectContactId: String? = null

    /**
     * When onIncomingPairingRequest is null, onPairingRequestIncoming shows a notification
     * instead. Callbacks run on the caller's thread, which is a Dispatchers.IO thread for
     * acceptPairing.
     */
    var onIncomingPairingRequest: ((PairingRequest) -> Unit)? = null
    var onPairingCompleted:       ((ZionContact) -> Unit)? = null
    var onPairingWaiting:         ((nickname: String) -> Unit)? = null

    /**
     * Looked up from IdentityStore on every access rather than cached.
     */
    internal val identity: IdentityStore
        get() = IdentityStore.getInstance(app)

    /**
     * The unpadded URL-safe decode is tried first; when it throws, the text is padded to a
     * multiple of four and decoded again. Example: 22 characters gives 22 % 4 = 2, so "==" is
     * added to make 24. A length with remainder 1 stays unchanged, and the second decode's
     * exception reaches the caller, where parsePairingPayload turns it into null.
     */
    private fun decodeBase64UrlBytes(encoded: String): ByteArray {
        val raw = encoded.trim()
        return try {
            Base64.decode(raw, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        } catch (_: IllegalArgumentException) {
            val mod = raw.length % 4
            val padded = when (mod) {
                2 -> "$raw=="
                3 -> "$raw="
                else -> raw
            }
            Base64.decode(padded, Base64.URL_SAFE or Base64.NO_WRAP)
        }
    }

    /**
     * Builds JSON with keys v (always 1), s, k, n, q and exp, then prefixes the encoded bytes. It
     * sets the in-memory payload fields but writes nothing to prefs;
     * createAndPersistPairingPayload does that.
     */
    suspend fun generatePairingPayload(): String = withContext(Dispatchers.IO) {
        val sessionToken = identity.getSessionToken() ?: identity.clearLocalData()
        val publicKey    = identity.getPublicKey()
        val nickname     = identity.getNickname()
        val queueId      = identity.syncIdentity()
        activeQueueId = queueId
        val exp          = System.currentTimeMillis() + PAYLOAD_TTL_MS
        val json = JSONObject()
            .put("v", 1)
            .put("s", sessionToken)
            .put("k", publicKey)
            .put("n", nickname)
            .put("q", queueId)
            .put("exp", exp)
            .toString()
        // Unpadded, unwrapped URL-safe base64 yields one line without + or /, and
        // decodeBase64UrlBytes reads it back with or without padding.
        val encoded = PAYLOAD_PREFIX + Base64.encodeToString(
            json.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        activePayload    = encoded
        activePayloadExp = exp
        encoded
    }

    /**
     * A persisted payload is reused only if it is unexpired, still parses, and carries the queue
     * ID that syncIdentity returns now; any other case creates and persists a fresh one.
     */
    suspend fun getOrCreatePairingPayload(): String? = withContext(Dispatchers.IO) {
        val queueId = identity.syncIdentity()

        val cached = prefs.getString(PREF_KEY_ACTIVE_PAYLOAD, null)
        val exp    = prefs.getLong(PREF_KEY_PAYLOAD_EXP, 0L)

        if (
            !cached.isNullOrBlank() &&
            System.currentTimeMillis() < exp
        ) {
            val data = parsePairingPayload(cached)

            // A different queue ID means the identity's queue changed after the payload was made,
            // so the cached text would point peers at the old queue.
            if (
                data != null &&
                data.queueId == queueId
            ) {
                activePayload    = cached
                activePayloadExp = exp
                activeQueueId    = queueId
                return@withContext cached
            }
        }

        createAndPersistPairingPayload()
    }

    /**
     * Storage and memory are cleared before generation starts, so if generation throws, no older
     * payload is left behind to be reused.
     */
    suspend fun regeneratePayload(): String = withContext(Dispatchers.IO) {
        prefs.edit()
            .remove(PREF_KEY_ACTIVE_PAYLOAD)
            .remove(PREF_KEY_PAYLOAD_EXP)
            .apply()

        activePayload    = null
        activePayloadExp = 0L
        activeQueueId    = null

        createAndPersistPairingPayload()
    }

    /**
     * Depends on generatePairingPayload having just set activePayloadExp; the persisted expiry is
     * read from that field, not from the payload.
     */
    private suspend fun createAndPersistPairingPayload(): String {
        val payload = generatePairingPayload()

        prefs.edit()
            .putString(PREF_KEY_ACTIVE_PAYLOAD, payload)
            .putLong(PREF_KEY_PAYLOAD_EXP, activePayloadExp)
            .apply()

        return payload
    }

    /**
     * Newlines, carriage returns and spaces are removed so wrapped or pasted text still parses.
     * The result is null for a missing prefix, a version other than 1, a past exp, a missing s, k,
     * n or exp, or bad base64 or JSON, because every exception maps to null. Only q is optional
     * and defaults to "".
     */
    fun parsePairingPayload(input: String): PairingData? {
        val trimmed = input.trim()

        return try {
            val clean = trimmed
                .replace("\n", "")
                .replace("\r", "")
                .replace(" ", "")

            if (!clean.startsWith(PAYLOAD_PREFIX)) return null

            val b64 = clean.removePrefix(PAYLOAD_PREFIX)
            val json = String(decodeBase64UrlBytes(b64), Charsets.UTF_8)

            val obj = JSONObject(json)

            if (obj.getInt("v") != 1) return null

            val exp = obj.getLong("exp")

            // The comparison is strict, so a payload whose exp equals the current millisecond is
            // still accepted.
            if (System.currentTimeMillis() > exp) return null

            PairingData(
                sessionToken = obj.getString("s"),
                publicKey    = obj.getString("k"),
                nickname     = obj.getString("n"),
                queueId      = obj.optString("q", ""),
                exp          = exp
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads only the in-memory payload; without a prior generatePairingPayload or
     * getOrCreatePairingPayload call in this process, error() throws IllegalStateException even if
     * prefs hold a payload.
     */
    suspend fun generatePairingQR(): Bitmap = withContext(Dispatchers.Default) {
        val payload = activePayload ?: error("no_pairing_payload")

        val size   = 512
        val writer = QRCodeWriter()
        val matrix = writer.encode(payload, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 stores no alpha and uses 2 bytes per pixel, so the bitmap takes 512 × 512 × 2 =
        // 524 288 bytes.
        val bmp    = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)

        // A set matrix cell is a dark module. Each of the 262 144 pixels is written with its own
        // setPixel call.
        for (x in 0 until size) {
            for (y in 0 until size) {
                bmp.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        bmp
    }

    /**
     * After a process restart the in-memory field is null, so the persisted text is returned.
     */
    fun activePayloadText(): String? = activePayload ?: prefs.getString(PREF_KEY_ACTIVE_PAYLOAD, null)

    /**
     * 0 means no expiry is held in memory; prefs also default to 0 when nothing is stored.
     */
    fun activePayloadExpiresAt(): Long = if (activePayloadExp > 0L) {
        activePayloadExp
    } else {
        prefs.getLong(PREF_KEY_PAYLOAD_EXP, 0L)
    }

    /**
     * Sends a pairing request to [sessionToken]; [preferredContactId], when given,
     * is reused as the contact ID once the peer accepts.
     */
    suspend fun initiatePairingToSession(
        sessionToken: String,
        preferredContactId: String? = null
    ) = withContext(Dispatchers.IO) {
        // Normalised to trimmed lowercase, with blank mapped to null, so resolveReconnectContactId
        // compares it in the same form as stored contact IDs.
        preferredReconnectContactId = preferredContactId
            ?.trim()
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.isNotBlank() }
        sendPairRequestToPeer(sessionToken)
    }

    /**
     * Finds a contact whose sessionToken matches [sessionToken].
     */
    fun findBySessionToken(sessionToken: String): ZionContact? {
        // Each call re-reads and re-parses the whole stored list, then takes the first
        // case-insensitive match.
        val norm = sessionToken.trim().lowercase()
        return listContacts().firstOrNull { it.sessionToken.equals(norm, ignoreCase = true) }
    }

    /**
     * Order of steps: wait for session start, read identity values, wait for messaging init,
     * record the pending entry, send, then wait for an ack. It throws when the token is blank,
     * when the client is not initialized, or when the send reports failure.
     */
    internal suspend fun sendPairRequestToPeer(
        sessionToken: String,
        pairingData: PairingData? = null
    ) {
        val token = sessionToken.trim()

        if (token.isBlank()) {
            error("pair_request_no_peer")
        }

        ZionSessionManager.awaitSessionStart(app)

        val mySessionToken = identity.getSessionToken()
            ?: identity.clearLocalData()

        val publicKey = identity.getPublicKey()
        val nickname  = identity.getNickname()
        val queueId   = identity.syncIdentity()

        ZionSessionManager.awaitMessagingInit(app)

        // When the caller passes no data, a placeholder with empty key, nickname and queue is
        // stored; onPairingAccepted fills these from the accept.
        val resolved = pairingData ?: PairingData(
            sessionToken = token,
            publicKey    = "",
            nickname     = "",
            queueId      = "",
            exp          = System.currentTimeMillis() + PAYLOAD_TTL_MS
        )

        // Stored before the request goes out, so an accept handled by onPairingAccepted at any
        // point after the send finds its entry.
        pendingOut[token.lowercase()] = resolved

        // isInitialized is checked first so getInstance is never called on an uninitialized
        // client.
        val socket = if (ZionSyncClient.isInitialized) ZionSyncClient.getInstance() else null

        if (socket == null) {
            error("ZionRuntime not initialized — call ZionRuntime.ensure() first")
        }

        val sent = socket.requestPairing(
            token,
            publicKey,
            nickname,
            queueId,
            mySessionToken
        )

        if (!sent) {
            // The runtime message is preferred and the runtime label is the fallback; when both
            // are blank, the exception text is plain pair_request_failed.
            val runtimeMessage = ClientSupport.getRuntimeMessage()
                ?.trim()
                .orEmpty()
                .ifBlank { ClientSupport.getRuntimeLabel()?.trim().orEmpty() }

            throw IllegalStateException(
                if (runtimeMessage.isBlank()) {
                    "pair_request_failed"
                } else {
                    "pair_request_failed: $runtimeMessage"
                }
            )
        }

        // A failed or missing ack does not fail the request, and onPairingWaiting is still
        // invoked.
        runCatching {
            ZionSyncClient.instance().awaitPairingAck(mySessionToken)
        }

        // The nickname is "" whenever no PairingData was passed in, as from
        // initiatePairingToSession.
        onPairingWaiting?.invoke(resolved.nickname)
    }

    /**
     * Accepts an incoming pairing [request], signals the requester and saves
     * them as a paired contact.
     */
    suspend fun acceptPairing(request: PairingRequest) = withContext(Dispatchers.IO) {
        // Follows the same startup and identity sequence as sendPairRequestToPeer. The contact is
        // saved only after the accept has been sent, so a failed send leaves no contact. The
        // persisted pending incoming request is left in place; clearPendingIncomingRequest removes
        // it.
        ZionSessionManager.awaitSessionStart(app)

        val mySessionToken = identity.getSessionToken()
            ?: identity.clearLocalData()

        val publicKey = identity.getPublicKey()
        val nickname  = identity.getNickname()
        val queueId   = identity.syncIdentity()

        ZionSessionManager.awaitMessagingInit(app)

        val fromSession = request.fromSessionToken

        val socket = if (ZionSyncClient.isInitialized) ZionSyncClient.getInstance() else null

        if (socket == null) {
            error("ZionRuntime not initialized — call ZionRuntime.ensure() first")
        }

        // The argument order differs from requestPairing: here the own session token comes before
        // the queue ID.
        val sent = socket.acceptPairingAsync(
            fromSession,
            publicKey,
            nickname,
            mySessionToken,
            queueId
        )

        if (!sent) {
            val runtimeMessage = ClientSupport.getRuntimeMessage()
                ?.trim()
                .orEmpty()
                .ifBlank { ClientSupport.getRuntimeLabel()?.trim().orEmpty() }

            throw IllegalStateException(
                if (runtimeMessage.isBlank()) {
                    "pair_accept_failed"
                } else {
                    "pair_accept_failed: $runtimeMessage"
                }
            )
        }

        // A null queue in the request is stored as "", and savePairedContact then falls back to
        // any earlier contact's queue.
        val contact = savePairedContact(
            sessionToken = fromSession,
            publicKey    = request.publicKey,
            nickname     = request.nickname,
            inboundQueueId = request.queueId ?: ""
        )

        onPairingCompleted?.invoke(contact)
    }

    /**
     * Unlike acceptPairing, this calls ClientSupport.initFromContext first instead of throwing
     * when the client is not initialized, and it leaves the persisted pending request in place.
     */
    fun rejectPairing(request: PairingRequest) {
        ClientSupport.initFromContext(app)
        ZionSyncClient.instance().rejectPairing(request.fromSessionToken)
    }

    /**
     * Reads the persisted request without removing it; returns null when nothing is stored or the
     * stored JSON does not parse.
     */
    fun peekPendingIncomingRequest(): PairingRequest? = loadPendingIncomingRequest()

    /** The session tokens of the outgoing pairing requests still waiting for their accept. */
    fun pendingOutgoing(): List<String> = pendingOut.keys.toList()

    /** Withdraws the outgoing request to [sessionToken] (cancelled, or rejected by the peer): an accept that comes later is not taken. */
    fun cancelOutgoingPairing(sessionToken: String) {
        // The key is normalised the same way as pendingOut keys. The same BlockStore state that
        // onPairingAccepted clears is also cleared here.
        pendingOut.remove(sessionToken.trim().lowercase())
        BlockStore.getStore(app).clearState(identity.getNicknameKey(), sessionToken.trim().lowercase())
    }

    /**
     * The read is tried up to three times, sleeping 80 ms and then 160 ms on the calling thread.
     * If no value is stored or all reads fail, the result is empty. Entries whose fromJson returns
     * null are skipped, and a list that does not parse yields an empty result.
     */
    fun listContacts(): List<ZionContact> {
        // Retry up to 3 times on transient read failures.
        var raw: String? = null
        for (attempt in 0..2) {
            try { raw = prefs.getString(KEY_PAIRED_CONTACTS, null); break }
            catch (e: Exception) {
                if (attempt < 2) Thread.sleep(80L * (attempt + 1))
            }
        }
        if (raw == null) return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    ZionContact.fromJson(arr.getJSONObject(i))?.let { add(it) }
                }
            }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    fun findByContactId(contactId: String): ZionContact? {
        val norm = contactId.trim().lowercase()
        return listContacts().firstOrNull { it.contactId.equals(norm, ignoreCase = true) }
    }

    /**
     * Single resolution entry for 1:1 peer hints (contact ID, session token or nickname).
     * Tries [findByContactId], then [findBySessionToken], then nickname match.
     */
    fun findForPeer(hint: String): ZionContact? {
        // Order: contact ID, then session token, then the first stored contact whose trimmed,
        // lowercased nickname equals the hint exactly.
        val norm = hint.trim().lowercase()
        if (norm.isBlank()) return null
        findByContactId(norm)?.let { return it }
        findBySessionToken(norm)?.let { return it }
        return listContacts().firstOrNull { c ->
            c.nickname.trim().lowercase(Locale.ROOT) == norm
        }
    }

    /**
     * Pairing public key stored for [peer] (contact ID or session token), or null when none is known.
     */
    fun publicKeyForPeer(peer: String): String? {
        // A blank stored key counts as missing, so a contact found by ID with a blank key falls
        // through to the session-token lookup.
        val norm = peer.trim().lowercase()
        findByContactId(norm)?.publicKey?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
        findBySessionToken(norm)?.publicKey?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    /**
     * Returns the contact's stored token for a known ID. Otherwise the input is returned only if
     * it has UUID form; the pattern accepts lowercase hex only, which is why the input is
     * lowercased first, so "ABCD…" in upper case still matches.
     */
    fun sessionTokenForPeer(peer: String): String? {
        val norm = peer.trim().lowercase()
        findByContactId(norm)?.let { return it.sessionToken }
        if (norm.matches(SESSION_TOKEN_RE)) return norm
        return null
    }

    /**
     * Remembers an outgoing pairing to [toSessionToken] so its accept can be matched.
     */
    fun trackOutgoingPairing(toSessionToken: String) {
        // Records the same placeholder as sendPairRequestToPeer without sending anything,
        // replacing any existing entry for that token.
        val token = toSessionToken.trim()
        if (token.isBlank()) return
        pendingOut[token.lowercase()] = PairingData(
            sessionToken = token,
            publicKey = "",
            nickname = "",
            queueId = "",
            exp = System.currentTimeMillis() + PAYLOAD_TTL_MS
        )
    }

    /**
     * Clears reconnect aliases of every paired contact and turns off post-backup mode
     * once no reconnect IDs remain.
     */
    fun autoClearReconnectForAllPaired(context: Context) {
        // Post-backup mode is switched off only when no reconnect IDs remain at all, including
        // ones not tied to a paired contact.
        listContacts().forEach { clearReconnectAliases(context.applicationContext, it) }
        if (!ReconnectStore.hasReconnectIds(context.applicationContext)) {
            ReconnectStore.setPostBackupMode(context.applicationContext, false)
        }
    }

    fun clearPendingIncomingRequest() {
        // Removes the single stored incoming request that peekPendingIncomingRequest would return.
        prefs.edit().remove(KEY_PENDING_PAIRING_REQUEST).apply()
    }

    /**
     * Removes reconnect and dismissed records for the contact's ID, nickname and session token.
     */
    fun clearReconnectAliases(context: Context, contact: ZionContact) {
        // Each alias is trimmed and lowercased; blank ones are skipped, so an empty nickname never
        // removes a blank key.
        contact.run {
            listOf(contactId, nickname, sessionToken).forEach { alias ->
                val key = alias.trim().lowercase()
                if (key.isNotBlank()) {
                    ReconnectStore.removeReconnectId(context.applicationContext, key)
                    ReconnectStore.removeDismissedId(context.applicationContext, key)
                }
            }
        }
    }

    /**
     * Display name of the contact matching [contactId], or [contactId] itself when unknown.
     */
    fun displayName(contactId: String): String {
        // Falls back to a session-token lookup, and then to the raw input, so the result is never
        // null.
        val contact = findByContactId(contactId) ?: findBySessionToken(contactId)
        return contact?.displayName() ?: contactId
    }

    /**
     * Matches on contact ID only, not on session token; the trimmed name is stored, so passing
     * blank sets customName to "". Nothing happens when no contact matches.
     */
    fun renameContact(contactId: String, newName: String) {
        val key = contactId.trim().lowercase()
        if (key.isBlank()) return
        val contacts = listContacts().toMutableList()
        val idx = contacts.indexOfFirst { it.contactId.equals(key, ignoreCase = true) }
        if (idx < 0) return
        contacts[idx] = contacts[idx].copy(customName = newName.trim())
        saveContacts(contacts)
    }

    /**
     * Waits for messaging init, refreshes the identity (a failure is ignored), re-registers
     * watches, then passes the contact through ensureContactPublicKey and
     * ensureContactInboundQueue and returns that result. Reconnect aliases are cleared only when
     * PeerReachability does not report the contact as locally stale.
     */
    suspend fun healPairedContact(contact: ZionContact): ZionContact =
        withContext(Dispatchers.IO) {
            ZionSessionManager.awaitMessagingInit(app)
            runCatching { identity.syncIdentity() }
            registerTokenWatches()

            ensureContactPublicKey(contact).let { withKey ->
                ensureContactInboundQueue(withKey).also { withQueue ->
                    if (!PeerReachability.isLocallyStale(app, withQueue)) {
                        clearReconnectAliases(app, withQueue)
                    }
                }
            }
        }

    /**
     * Skips blank tokens and an unchanged token (compared case-insensitively). Example: a contact
     * with sessionToken "a", blank anchor, and new token "b" gets anchor "a", NicknameResolver
     * maps its ID to "a", and it is stored with sessionToken "b", anchor "a" and an empty
     * inboundQueueId; "b" is then registered as a seen token.
     */
    fun updateContactSessionToken(oldToken: String, newToken: String) {
        val oldNorm = oldToken.trim()
        val newNorm = newToken.trim()
        if (oldNorm.isBlank() || newNorm.isBlank() || oldNorm.equals(newNorm, ignoreCase = true)) return
        val contact = findBySessionToken(oldNorm) ?: return
        updateContactAtomic(contact.contactId) {
            // Keep the first known session token as the anchor.
            var anchor = it.sessionToken.trim()
            if (anchor.isBlank()) anchor = oldNorm
            val storedAnchor = it.anchorSessionToken.trim()
            // A stored anchor always wins over the current token, so repeated changes keep the
            // same anchor.
            if (storedAnchor.isNotBlank()) anchor = storedAnchor
            if (anchor.isNotBlank() && !anchor.equals(newNorm, ignoreCase = true)) {
                NicknameResolver.store(app, it.contactId, anchor)
            }
            it.copy(sessionToken = newNorm, inboundQueueId = "", anchorSessionToken = anchor)
        }
        ZionSyncClient.instance().registerSeenToken(newNorm)
    }

    /**
     * Synchronized read-modify-write for a single contact.
     * One shared lock serializes mutations, since each rewrites the whole contact list.
     * Returns null when no contact matches or [mutator] returns null.
     */
    fun updateContactAtomic(contactId: String, mutator: (ZionContact) -> ZionContact?): ZionContact? {
        // The lookup also matches on session token, so either the ID or the token can be passed.
        // The mutator runs while the monitor is held, and returning null from it leaves storage
        // untouched.
        val key = contactId.trim().lowercase()
        if (key.isBlank()) return null
        val lock = contactLocks
        synchronized(lock) {
            val contacts = listContacts().toMutableList()
            val idx = contacts.indexOfFirst {
                it.contactId.equals(key, ignoreCase = true) || it.sessionToken.equals(key, ignoreCase = true)
            }
            if (idx < 0) return null
            val updated = mutator(contacts[idx]) ?: return null
            contacts[idx] = updated
            saveContacts(contacts)
            return updated
        }
    }

    /**
     * Returns the contact unchanged when the queue is the same. The old queue is removed from the
     * client before the contact is rewritten, and the new queue is forwarded only when the update
     * succeeded and the own session token is known.
     */
    fun updateContactInboundQueue(fromSessionToken: String, newQueueId: String): ZionContact? {
        val token = fromSessionToken.trim()
        val queueId = newQueueId.trim()
        if (token.isBlank() || queueId.isBlank()) return null
        val contact = findBySessionToken(token) ?: return null
        val oldQueue = contact.inboundQueueId.trim()
        if (oldQueue.equals(queueId, ignoreCase = true)) return contact
        if (oldQueue.isNotBlank()) {
            // Only unregister the old inbound queue.
            ZionSyncClient.instance().removeQueue(oldQueue)
        }
        val updated = updateContactAtomic(contact.contactId) { it.copy(inboundQueueId = queueId) }
        // Watch the new queue with our session token.
        val mySession = identity.getSessionToken() ?: ""
        if (updated != null && mySession.isNotBlank()) {
            ClientSupport.forwardMessage(queueId, mySession)
        }
        return updated
    }

    /**
     * A blank key is rejected with null; otherwise this is updateContactAtomic keyed by ID or
     * token.
     */
    fun updateContactPublicKey(contactId: String, publicKey: String): ZionContact? {
        val normalized = publicKey.trim()
        if (normalized.isBlank()) return null
        return updateContactAtomic(contactId) { it.copy(publicKey = normalized) }
    }

    /**
     * Reads the stored list again to refill blank keys by lowercased contact ID. Example: a passed
     * contact with publicKey "" whose stored copy has a key is written with the stored key.
     * Contacts left out of the list are dropped from storage, which is how removals take effect.
     */
    private fun saveContacts(contacts: List<ZionContact>) {
        // Backfill a missing publicKey from the stored copy before writing.
        val existing = listContacts()
        val key = existing.associateBy { it.contactId.lowercase() }
        val safeContacts = contacts.map { contact ->
            if (contact.publicKey.isBlank()) {
                val stored = key[contact.contactId.lowercase()]?.publicKey
                if (!stored.isNullOrBlank()) contact.copy(publicKey = stored) else contact
            } else {
                contact
            }
        }
        val array = JSONArray()
        safeContacts.forEach { array.put(it.toJson()) }
        prefs.edit().putString(KEY_PAIRED_CONTACTS, array.toString()).apply()
    }

    /**
     * Returns null when no contact matches by ID or token, or when the key is still blank after
     * ensureContactPublicKey.
     */
    suspend fun fetchPublicKeyForContact(contactId: String): String? = withContext(Dispatchers.IO) {
        val contact = findByContactId(contactId)
            ?: findBySessionToken(contactId)
            ?: return@withContext null
        ensureContactPublicKey(contact).publicKey.trim().takeIf { it.isNotBlank() }
    }

    /**
     * Registers our own inbound queue watch and every paired contact's session token
     * with the runtime.
     */
    fun registerTokenWatches() {
        // The own inbound queue is forwarded only when both the queue ID and the own session token
        // are non-blank; every stored contact's token is then registered as seen.
        val myDaemonQueueId = identity.getInboundQueueId()?.trim()
        if (!myDaemonQueueId.isNullOrBlank()) {
            val mySession = identity.getSessionToken() ?: ""
            if (mySession.isNotBlank()) {
                ClientSupport.forwardMessage(myDaemonQueueId, mySession)
            }
        }
        listContacts().forEach { contact ->
            ZionSyncClient.instance().registerSeenToken(contact.sessionToken)
        }
    }

    // ── Pairing from external routing envelope ───────────────────────────────

    /**
     * Called when a routing envelope type="pairing_request" is decoded.
     */
    fun onPairingRequestIncoming(data: JSONObject) {
        // The sender's token comes from fromSessionToken, falling back to mySessionToken; the
        // my*-prefixed fields carry the sender's own values. The same token fills both token
        // fields of the request.
        val mySessionToken = data.optString("fromSessionToken", "").trim().ifBlank { null }
            ?: data.optString("mySessionToken", "").trim()
        val myPublicKey    = data.optString("myPublicKey", "").ifBlank { data.optString("publicKey", "") }.trim()
        val myNickname     = data.optString("myNickname", "").ifBlank { data.optString("nickname", "") }.trim()
        val myQueueId      = data.optString("myQueueId", "").takeIf { it.isNotBlank() }
        val req = PairingRequest(
            fromSessionToken = mySessionToken,
            publicKey        = myPublicKey,
            nickname         = myNickname,
            queueId          = myQueueId,
            sessionToken     = mySessionToken
        )
        // A request without a key or sender token is dropped before anything is stored or shown.
        if (req.publicKey.isBlank() || req.fromSessionToken.isBlank()) return
        // Only one request is kept, so a newer request overwrites an older one. It is persisted
        // before the handler or notification runs, so peekPendingIncomingRequest can return it
        // later.
        savePendingIncomingRequest(req)
        if (onIncomingPairingRequest != null) {
            onIncomingPairingRequest?.invoke(req)
        } else {
            NotificationHelper2.INSTANCE.notifyPairingRequest(app, req)
        }
    }

    /**
     * Called when a routing envelope type="pairing_accept" is decoded.
     * Saves the accepted peer as a ZionContact immediately.
     */
    fun onPairingAcceptIncoming(data: JSONObject) {
        // Accepts both my*-prefixed and plain field names.
        val mySessionToken = data.optString("mySessionToken", "").ifBlank { data.optString("fromSessionToken", "") }.trim()
        val myPublicKey    = data.optString("myPublicKey", "").ifBlank { data.optString("publicKey", "") }.trim()
        val myNickname     = data.optString("myNickname", "").ifBlank { data.optString("nickname", "") }.trim()
        // The sender token above prefers mySessionToken and becomes fromSessionToken, while this
        // field becomes sessionToken. When both fields are present, the pendingOut lookup uses
        // mySessionToken and the saved contact uses fromSessionToken.
        val fromSessionToken =
            data.optString("fromSessionToken", "").trim()
        val myQueueId        = data.optString("myQueueId", "").takeIf { it.isNotBlank() }
        onPairingAccepted(
            PairingAcceptResponse(
                fromSessionToken = mySessionToken,
                publicKey        = myPublicKey,
                nickname         = myNickname,
                sessionToken     = fromSessionToken,
                queueId          = myQueueId,
            )
        )
    }

    /**
     * Called when a pairing_accept arrives for an outgoing request.
     * Saves the peer as a ZionContact, filling gaps from the pending request.
     */
    fun onPairingAccepted(response: PairingAcceptResponse) {
        // BlockStore state is cleared before the pendingOut check, so this also happens for
        // accepts that match no request. An accept without a pending entry (cancelled or never
        // sent) is ignored silently.
        val token = response.fromSessionToken.lowercase()
        BlockStore.getStore(app).clearState(identity.getNicknameKey(), token)
        val pending = pendingOut.remove(token) ?: return
        // The response's nickname and queue take priority and the pending entry fills the gaps;
        // the key comes only from the response, and savePairedContact falls back when it is blank.
        val peerNick = response.nickname.ifBlank { pending?.nickname.orEmpty() }
        val peerKey  = response.publicKey
        val peerSession = response.sessionToken.ifBlank { response.fromSessionToken }
        val peerQueue   = response.queueId?.trim()?.ifBlank { null } ?: pending?.queueId.orEmpty()
        val contact = savePairedContact(peerSession, peerKey, peerNick, peerQueue)
        registerTokenWatches()
        onPairingCompleted?.invoke(contact)
    }

    private fun savePendingIncomingRequest(req: PairingRequest) {
        prefs.edit().putString(KEY_PENDING_PAIRING_REQUEST, req.toJson().toString()).apply()
    }

    /**
     * Stored JSON that fails to parse is treated as no pending request.
     */
    private fun loadPendingIncomingRequest(): PairingRequest? {
        val raw = prefs.getString(KEY_PENDING_PAIRING_REQUEST, null) ?: return null
        return try { PairingRequest.fromJson(JSONObject(raw)) } catch (_: Throwable) { null }
    }

    /**
     * Every entry matching by ID or session token is dropped, but the cleanup steps run only for
     * target, the first match.
     */
    private fun removeContactInternal(contactId: String, source: String) {
        val normalized = contactId.trim().lowercase()
        if (normalized.isBlank()) {
            return
        }

        val contacts = listContacts().toMutableList()
        val target = contacts.firstOrNull {
            it.contactId.equals(normalized, ignoreCase = true) || it.sessionToken.equals(normalized, ignoreCase = true)
        }
        val beforeSize = contacts.size

        contacts.removeIf {
            it.contactId.equals(normalized, ignoreCase = true) || it.sessionToken.equals(normalized, ignoreCase = true)
        }

        // An unchanged size means nothing matched, so nothing is cleaned up or written.
        if (contacts.size == beforeSize) {
            return
        }

        if (target != null) {
            NicknameResolver.clear(app, target.contactId)
            // Contact sync runs for every source except chat_delete.
            if (source != "chat_delete") {
                ContactSync.sync(app, listOf(target.contactId, target.sessionToken, target.nickname))
            }

            clearReconnectAliases(app, target)

            target.inboundQueueId.trim().takeIf { it.isNotBlank() }?.let { queueId ->
                ZionSyncClient.instance().removeQueue(queueId)
            }
        }

        saveContacts(contacts)
    }

    /**
     * Unpairs a contact from the settings screen.
     */
    fun unpairContactFromSettings(contactId: String) {
        // Removes the contact, clears its resolver entry, reconnect aliases and inbound queue, and
        // runs contact sync.
        removeContactInternal(contactId, "settings")
    }

    /**
     * Same as [unpairContactFromSettings], but for the chat-delete flow; contact sync is skipped.
     */
    fun unpairContactFromChatDelete(contactId: String) {
        // Same removal and cleanup as the settings path, without ContactSync.sync.
        removeContactInternal(contactId, "chat_delete")
    }

    // ── Reconnect / recovery contact payloads ────────────────────────────────

    /**
     * Resolve which contactId to reuse when pairing with a peer again.
     *
     * Priority:
     *  1. preferredContactId, when it has chat history, is a known contact or a reconnect ID
     *  2. Existing contact with the same nickname (most chat history wins), then same session token
     *  3. The only unpaired session-token chat that is marked for reconnect
     *
     * Returns null when nothing matches.
     */
    fun resolveReconnectContactId(
        sessionToken: String,
        nickname: String,
        preferredContactId: String? = null,
    ): String? {
        // Tokens and preferred IDs are compared lowercased; the nickname is only trimmed because
        // it is compared case-insensitively.
        val normalizedToken    = sessionToken.trim().lowercase(Locale.ROOT)
        val normalizedNickname = nickname.trim()
        val normalizedPreferred = preferredContactId?.trim()?.lowercase(Locale.ROOT)
        val myKey = identity.getNicknameKey()

        // ── Priority 1: explicit recovery target ────────────────────────────
        if (!normalizedPreferred.isNullOrBlank() && myKey.isNotBlank()) {
            val noHistory = ChatHistory.getItems(app, myKey, normalizedPreferred).isEmpty()
            val isContact = listContacts().any { it.contactId.equals(normalizedPreferred, ignoreCase = true) }
            val isReconnect = ReconnectStore.isReconnectId(app, normalizedPreferred)
            if (!noHistory || isContact || isReconnect) {
                return normalizedPreferred
            }
        }

        val contacts = listContacts()

        // ── Priority 2: existing contact match by nickname or session token ──
        if (normalizedNickname.isNotBlank()) {
            // With several contacts sharing the nickname, the one with the most chat items wins,
            // and maxByOrNull keeps the first on a tie. With a blank key every candidate scores 0,
            // so the first stored match wins.
            val bestNickMatch = contacts
                .filter { it.nickname.trim().equals(normalizedNickname, ignoreCase = true) }
                .maxByOrNull { candidate ->
                    val key = identity.getNicknameKey()
                    if (key.isBlank()) 0 else ChatHistory.getItems(app, key, candidate.contactId).size
                }
            bestNickMatch?.contactId?.trim()?.lowercase(Locale.ROOT)?.let { return it }
        }
        if (normalizedToken.isNotBlank()) {
            contacts.firstOrNull { it.sessionToken.equals(normalizedToken, ignoreCase = true) }
                ?.contactId?.trim()?.lowercase(Locale.ROOT)?.let { return it }
        }

        // ── Priority 3: single unpaired session-token chat marked for reconnect ──
        if (myKey.isNotBlank()) {
            // Only chat peers in lowercase UUID form that have items, are not a contact ID, and
            // are marked for reconnect qualify.
            val candidates = ChatHistory.listSummaries(app, myKey)
                .map { it.peer.trim().lowercase(Locale.ROOT) }
                .filter { SESSION_TOKEN_RE.matches(it) }
                .filter { ChatHistory.getItems(app, myKey, it).isNotEmpty() }
                .filter { id -> contacts.none { it.contactId.equals(id, ignoreCase = true) } }
                .filter { ReconnectStore.isReconnectId(app, it) }
            // Exactly one candidate is required; two or more are ambiguous and give null.
            if (candidates.size == 1) {
                return candidates[0]
            }
        }

        return null
    }

    /**
     * Writes the given contact list, backfilling missing public keys from storage.
     */
    fun saveContactsPublic(contacts: List<ZionContact>) {
        // Same as saveContacts: entries missing from contacts are deleted and blank keys are
        // refilled from storage.
        saveContacts(contacts)
    }

    /**
     * Returns the contact unchanged when the queue already matches, ignoring case. Otherwise the
     * update goes through updateContactInboundQueue keyed by session token, which returns null
     * when no contact has that token.
     */
    fun applyCanonicalQueueId(
        contact: ZionContact,
        canonicalQueueId: String,
    ): ZionContact? {
        val normalized = canonicalQueueId.trim()
        if (normalized.isBlank()) return null
        if (contact.inboundQueueId.trim().equals(normalized, ignoreCase = true)) return contact
        return updateContactInboundQueue(contact.sessionToken, normalized)
    }

    /**
     * Save a paired contact with the given sessionToken, publicKey, and nickname.
     * Called after a pairing is accepted in either direction.
     */
    private fun savePairedContact(
        sessionToken: String,
        publicKey: String,
        nickname: String,
        inboundQueueId: String,
    ): ZionContact {
        // The preferred ID is read and cleared first, so it is used by this call only, even if a
        // later step throws. Contact ID order: resolver result, then the preferred ID even when
        // the resolver rejected it, then a new lowercase random UUID.
        val myNickKey = identity.getNicknameKey()
        val token = sessionToken.trim()
        val normalizedNickname = nickname.trim()
        val pendingPreferred = preferredReconnectContactId
        preferredReconnectContactId = null
        val contactId = resolveReconnectContactId(
            sessionToken = token,
            nickname = normalizedNickname,
            preferredContactId = pendingPreferred,
        )
            ?: pendingPreferred?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().lowercase(Locale.ROOT)

        val contacts = listContacts().toMutableList()

        // Any entry with the same ID, token or non-blank nickname counts as a duplicate. The
        // newest by pairedAt supplies the custom name and the fallbacks for key and queue, and all
        // duplicates are removed below, so one entry replaces them.
        val matches = contacts.filter { contact ->
            contact.contactId.equals(contactId, ignoreCase = true)
                || contact.sessionToken.equals(token, ignoreCase = true)
                || (normalizedNickname.isNotBlank() && contact.nickname.equals(normalizedNickname, ignoreCase = true))
        }

        val primary = matches.maxByOrNull { it.pairedAt }
        val preservedCustomName = primary?.customName.orEmpty()

        // Fall back to the previous contact's key, then to stored crypto keys.
        val safePublicKey =
            publicKey.trim().ifBlank {
                primary?.publicKey?.trim().orEmpty()
            }.ifBlank {
                ZionCrypto.contactKey(app, contactId)?.trim().orEmpty()
            }.ifBlank {
                ZionCrypto.contactKey(app, token)?.trim().orEmpty()
            }

        contacts.removeIf { contact ->
            contact.sessionToken.equals(token, ignoreCase = true)
                || contact.contactId.equals(contactId, ignoreCase = true)
                || (normalizedNickname.isNotBlank() && contact.nickname.equals(normalizedNickname, ignoreCase = true))
        }

        val normalizedQueueId = inboundQueueId.trim()
        // pairedAt is reset to now. anchorSessionToken starts as the pairing token, and
        // updateContactSessionToken keeps it when the token later changes.
        val contact = ZionContact(
            contactId = contactId,
            publicKey = safePublicKey,
            nickname = normalizedNickname,
            pairedAt = System.currentTimeMillis(),
            sessionToken = token,
            inboundQueueId = normalizedQueueId.ifBlank { primary?.inboundQueueId.orEmpty() },
            customName = preservedCustomName,
            anchorSessionToken = token,
        )
        contacts.add(contact)
        saveContacts(contacts)
        // After the write, the ID is mapped to the token, the cached reachability assessment for
        // this ID is dropped, and the contact's reconnect and dismissed records are removed.
        NicknameResolver.store(app, contactId, token)
        PeerReachability.invalidateAssessCache(contactId)
        clearReconnectAliases(app, contact)

        // The key is saved under the contact ID only when one was found; a blank key writes
        // nothing.
        if (safePublicKey.isNotBlank()) {
            ZionCrypto.saveContactKey(app, contactId, safePublicKey)
        }

        // Block state, chat peer registration and contact sync all need the own nickname key and
        // are skipped when it is blank.
        if (myNickKey.isNotBlank()) {
            BlockStore.setState(app, myNickKey, contactId, ContactState.ACCEPTED)
            ChatHistory.getStore(app).registerPeer(myNickKey, contactId)
            ContactSync.sync(app, listOf(contactId, token, normalizedNickname))
        }

        // Register seen-token so ACK handler doesn't block on isValidPeer
        ZionSyncClient.instance().registerSeenToken(contact.sessionToken)

        // Wire ACK watches
        val mySession = identity.getSessionToken() ?: ""
        // Forwarding needs both the contact's queue ID and the own session token.
        if (contact.inboundQueueId.isNotBlank() && mySession.isNotBlank()) {
            ClientSupport.forwardMessage(contact.inboundQueueId, mySession)
        }
        // Also watch our identity's own inbound queue.
        val selfIQ = identity.getInboundQueueId()?.trim()
        if (!selfIQ.isNullOrBlank() && mySession.isNotBlank()) {
            ClientSupport.forwardMessage(selfIQ, mySession)
        }

        // Returns the entry exactly as written to storage.
        return contact
    }
}
