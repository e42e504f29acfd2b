/*
 * Sends encrypted chat and control messages to a paired contact through the sync client's queue
 * push, falling back to a live socket push when the queue push does not succeed. Each send first
 * ensures the contact has a public key, encrypts through ZionCrypto, then passes the envelope to
 * sendPushMessage, which delegates to pushToPeer. pushToPeer resolves the contact's inbound queue
 * and session token and pushes. If the queue is missing, it heals the session once and retries. It
 * reports the transport used and a contact that may carry an updated canonical queue id.
 * updateMessageFlags marks a stored outgoing message as sent in local chat history.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.pairing.ZionPeerSessionHeal
import com.bravirel.app.pairing.ensureContactInboundQueue
import com.bravirel.app.pairing.ensureContactPublicKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ZionPushSender {

    /**
     * Encrypts msgText for the contact, stamped with the current time and direction, and pushes it
     * to the contact's inbound queue. Returns false when the contact has no public key, encryption
     * returns null, or the push result is not ok.
     */
    @JvmStatic
    internal suspend fun sendEncryptedMessage(
        context: Context,
        contact: ZionContact,
        msgText: String,
        messageId: Long,
        direction: String,
    ): Boolean {
        val pairingManager = ZionPairingManager.get(context)
        val effectiveContact = pairingManager.ensureContactPublicKey(contact)
        if (effectiveContact.publicKey.isBlank()) return false
        val envelope = ZionCrypto.encryptForContact(context, effectiveContact, msgText, messageId, System.currentTimeMillis(), direction)
            ?: return false
        // No kind or resolveContact is given, so the defaults "text" and true apply, and the push
        // may refresh the session and retry once.
        val result = sendPushMessage(context, effectiveContact, effectiveContact.inboundQueueId, envelope)
        return result.ok
    }

    /**
     * The chat send of [text] to [contact] in the chat [chatKey] under [messageId], with the timer
     * [timerMs] or else the fixed expiry [fixedExpiresAt]: the local copy is stored and [onSent] told
     * before the push (see the top-level sendEncryptedMessage).
     */
    @JvmStatic
    internal suspend fun sendEncryptedMessage(
        context: Context,
        contact: ZionContact,
        chatKey: String,
        messageId: Long,
        text: String,
        timerMs: Long?,
        fixedExpiresAt: Long?,
        onSent: (ZionMessage) -> Unit,
    ): SendResult =
        zion.internal.sendEncryptedMessage(context, chatKey, contact, timerMs, text, fixedExpiresAt, messageId, true, onSent)

    /**
     * Sends [text] (a control message) to [contact] end-to-end encrypted under [messageId]. False
     * when the contact has no public key or the push fails.
     */
    @JvmStatic
    internal suspend fun send(context: Context, contact: ZionContact, text: String, messageId: Long): Boolean {
        val effectiveContact = ZionPairingManager.get(context).ensureContactPublicKey(contact)
        if (effectiveContact.publicKey.isBlank()) return false
        // Unlike the chat send, this passes null as the direction to encryptForContact.
        val envelope = ZionCrypto.encryptForContact(context, effectiveContact, text, messageId, System.currentTimeMillis(), null)
            ?: return false
        return sendPushMessage(context, effectiveContact, effectiveContact.inboundQueueId, envelope).ok
    }

    /**
     * Marks a message as sent by rewriting the whole history between this account and peerId. Only
     * the item with this id that is outgoing and not yet sent changes. If no item matches, the
     * same list is written back. Nothing happens while the account id is blank.
     */
    @JvmStatic
    internal fun updateMessageFlags(context: Context, peerId: String, messageId: Long) {
        val appContext = context.applicationContext
        val selfId = IdentityStore.getAppContext(appContext).accountId()
        if (selfId.isBlank()) return
        val updated = ChatHistory.getItems(appContext, selfId, peerId).map { msg ->
            if (msg.id == messageId && msg.isOutgoing && !msg.sent) {
                msg.copy(sent = true)
            } else {
                msg
            }
        }
        ChatHistory.setItems(appContext, selfId, peerId, updated)
    }

    /**
     * Returns PushTransportResult with success, transport label, resolved contact and a
     * queue-missing flag. The flag can be true only when every attempt failed and the last queue
     * push reported the queue missing.
     */
    internal suspend fun pushToPeer(
        context: Context,
        contact: ZionContact,
        overrideQueueId: String,
        json: String,
        kind: String,
        resolveContact: Boolean,
    ): PushTransportResult {
        val pairingManager = ZionPairingManager.get(context)
        val identity = IdentityStore.getAppContext(context)
        val batteryLevel = BatteryStats.getLevel(context)

        // The inbound queue is ensured before any session refresh, so the refresh works on a
        // contact that already has a queue.
        var resolved = pairingManager.ensureContactInboundQueue(contact)
        if (resolveContact) {
            resolved = ZionPeerSessionHeal.refreshContactSession(context, resolved)
        }

        val sessionToken = resolved.sessionToken.trim()
        // Without a session token no push is attempted, and the result reports failure with no
        // transport and queue-missing false.
        if (sessionToken.isBlank()) {
            return PushTransportResult(false, null, resolved, false)
        }

        // A non-blank override wins. An override of "  " trims to blank and falls back to the
        // contact's inbound queue.
        val queueId = overrideQueueId.trim().ifBlank { resolved.inboundQueueId.trim() }
        ZionSyncClient.init(context)
        // Only the first eight characters of the token reach the log.
        val sessionSuffix = sessionToken.take(8)
        MediaPushHelper.logSend("Push start peer=${sessionSuffix} kind=${kind} sse=${ZionSyncClient.isSseConnected()}")
        var result = ZionSyncClient.client().pushToQueue(queueId, json, sessionToken, kind, identity.senderId(), batteryLevel)

        // When the queue is missing, the session is force-refreshed and the push is repeated with
        // an empty queue id and the healed token.
        if (resolveContact && result.queueMissing && sessionToken.isNotBlank()) {
            val healedContact = ZionPeerSessionHeal.refreshContactSession(context, resolved, true)
            resolved = healedContact
            val emptyQueueId = ""
            result = ZionSyncClient.client().pushToQueue(emptyQueueId, json, healedContact.sessionToken.trim(), kind, identity.senderId(), batteryLevel)
        }

        // A canonical queue id from the server is applied to the contact. If applyCanonicalQueueId
        // returns null, the current contact is kept.
        result.canonicalQueueId?.let {
            resolved = pairingManager.applyCanonicalQueueId(resolved, it) ?: resolved
        }

        // Success also counts when delivered is "immediate" or "queued", even if result.ok is
        // false.
        val ok = result.ok || result.delivered == "immediate" || result.delivered == "queued"
        if (ok) {
            if (ZionSyncClient.isSseConnected()) {
                // The outbox flush is launched in the app scope and not awaited, so its outcome
                // does not affect this result.
                AppScopes.appScope.launch {
                    ZionSyncClient.flushOutboxToOnline(queueId, json, sessionToken, kind, identity, batteryLevel)
                }
            }
            // A null delivered value is reported as "http".
            return PushTransportResult(true, result.delivered ?: "http", resolved, false)
        }

        if (ZionSyncClient.isSseConnected()) {
            // A socket push that throws counts as not sent.
            val socketSent = try {
                ZionSyncClient.client().sendSocketPush(queueId, json, sessionToken, kind, identity.senderId(), batteryLevel)
            } catch (_: Throwable) {
                false
            }
            if (socketSent) {
                return PushTransportResult(true, "socket", resolved, false)
            }
        }

        try {
            // Waits up to 150 ms for the socket when Tor is not required, otherwise 250 ms.
            val socketReadyMs = if (TorStatus.isNotRequired()) 150L else 250L
            val ready = ZionSyncClient.client().awaitSocketReady(socketReadyMs)
            if (ready) {
                val socketSent = ZionSyncClient.client().sendSocketPush(queueId, json, sessionToken, kind, identity.senderId(), batteryLevel)
                if (socketSent) {
                    return PushTransportResult(true, "socket_retry", resolved, false)
                }
            }
        } catch (_: Exception) {
            // ignore retry issues, fall back to HTTP result
        }

        // ok is always false here, since success returned earlier, so the transport is just
        // result.delivered, possibly null.
        val transport = result.delivered ?: if (ok) "http" else null
        return PushTransportResult(
            ok,
            transport,
            resolved,
            !ok && result.queueMissing,
        )
    }

    /**
     * Thin wrapper over pushToPeer that supplies the "text" kind and enables contact resolution by
     * default.
     */
    @JvmStatic
    internal suspend fun sendPushMessage(
        context: Context,
        contact: ZionContact,
        overrideQueueId: String,
        json: String,
        kind: String = "text",
        resolveContact: Boolean = true,
    ): PushTransportResult =
        pushToPeer(context, contact, overrideQueueId, json, kind, resolveContact)

    /**
     * Runs SendEncryptedMessage.send on the IO dispatcher and returns its message or null. The
     * default messageId is drawn from IdUtils.nextId() on each call that omits it.
     */
    @JvmStatic
    suspend fun deliverMessage(
        context: Context,
        contact: ZionContact,
        text: String,
        messageId: Long = IdUtils.nextId(),
        replyToId: String? = null,
        storeLocally: Boolean = true,
        timerSecs: Long? = null,
        timeoutMs: Long? = null,
        extras: MessageExtras? = null,
    ): ZionMessage? = withContext(Dispatchers.IO) {
        SendEncryptedMessage.send(
            context,
            contact,
            text,
            messageId,
            replyToId,
            storeLocally,
            timerSecs,
            timeoutMs,
            extras,
        )
    }
}
