/*
 * Encrypts a chat text for a contact, can store and report it, then pushes it.
 * sendEncryptedMessage builds a timer or expiry payload, makes sure the contact has a public key,
 * encrypts and records the outgoing message before the push. After a successful push it refreshes
 * the session token and, for stored messages, registers resendIfUndelivered with
 * ZionSuspendAction. SendEncryptedMessage.send converts seconds and relative timeouts for that
 * call.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zion.internal.IdentityStore as AccountServiceHolder
import com.bravirel.app.pairing.ensureContactPublicKey

internal suspend fun sendEncryptedMessage(
    context: Context,
    rawName: String?,
    initial: ZionContact,
    timer: Long?,
    text: String,
    fixedExpiresAt: Long?,
    messageId: Long,
    storeLocalCopy: Boolean,
    onSent: ((ZionMessage) -> Unit)?
): SendResult {
    val app = context.applicationContext
    val accountId = AccountServiceHolder.nameGenerator.getInstance(app).accountId()
    // A null or blank name falls back to the contact id, e.g. " Bob " gives "bob".
    val name = (rawName?.trim()?.lowercase()?.takeIf { !it.isBlank() } ?: initial.contactId)
    // Only a temp lane gets a recipient id; it goes to encryption and also sets hasTimer.
    val recipientId = if (TempLaneStore.isTempLane(name)) name else null
    // A positive timer wins; otherwise the fixed expiry, possibly null, is attached.
    val payload: String = if (timer != null && timer > 0L) {
        ChatKeys.withTimer(text, timer)
    } else {
        ChatKeys.withExpiry(text, fixedExpiresAt)
    }

    val timestampMs = System.currentTimeMillis()
    val pairing = ZionPairingManager.get(app)
    val contact = pairing.ensureContactPublicKey(initial)
    // A missing key and a failed encryption both throw IllegalStateException("encrypt_failed")
    // before anything is stored or pushed.
    if (contact.publicKey.isBlank()) {
        error("encrypt_failed")
    }

    val encrypted = ZionCrypto.encryptForContact(app, contact, payload, messageId, timestampMs, recipientId)
    if (encrypted == null) {
        error("encrypt_failed")
    }

    // Only the first 12 characters of the name go into the log.
    val peerTag = name.take(12)
    LogUtils.debug("Sending message to recipient $peerTag id=$messageId")
    val durationSeconds = DurationUtils.toDurationSeconds(timer?.takeIf { it > 0L })
    // A timed message counts down from the send time and gets no fixed expiry, so the two never
    // both apply.
    val expiresAt = if (durationSeconds > 0) null else fixedExpiresAt
    val sentMessage = ZionMessage(
        id = messageId,
        peer = name,
        text = text,
        isOutgoing = true,
        at = timestampMs,
        expiresAt = expiresAt,
        durationSeconds = durationSeconds,
        countdownStartedAt = if (durationSeconds > 0) timestampMs else 0L,
        hasTimer = recipientId != null
    )
    // With a blank account id nothing is stored, but the push still goes out.
    if (!accountId.isBlank() && storeLocalCopy) {
        ChatHistory.add(app, accountId, name, sentMessage)
    }
    // The callback runs before the push, so it sees the message even when the push fails.
    onSent?.invoke(sentMessage)
    val result = ZionPushSender.sendPushMessage(app, contact, contact.inboundQueueId, encrypted)
    LogUtils.debug("Message sent id=$messageId ok=${result.ok} mode=${result.mode}")
    if (result.ok) {
        // The token comes from the contact the push returned, and the refresh runs in a new IO
        // coroutine that is not awaited.
        val sessionToken = result.contact.sessionToken.trim()
        if (sessionToken.isNotBlank()) {
            try {
                CoroutineScope(Dispatchers.IO).launch { SessionTokens.refresh(sessionToken) }
            } catch (e: Exception) {
                // best effort; a failed launch does not affect the send result
            }
        }
    }
    // The resend check is registered only for stored messages, since it looks the message up in
    // history.
    if (result.ok && storeLocalCopy) {
        ZionSuspendAction.retry(app, messageId, result.contact, name) {
            resendIfUndelivered(app, result, payload, messageId, recipientId)
        }
    }
    return SendResult(result.ok, result.mode, result.peerUnreachable)
}

/**
 * Pushes a sent message again when the chat still shows it undelivered (no delivery ack came): the
 * [payload] is encrypted anew for the contact the first push reached.
 */
private suspend fun resendIfUndelivered(
    app: Context,
    result: PushTransportResult,
    payload: String?,
    messageId: Long,
    recipientId: String?,
) {
    val accountId = AccountServiceHolder.getInstance(app).accountId()
    if (accountId.isBlank() || payload == null) return
    // The chat key matches where the first send stored it: the temp lane, or the trimmed,
    // lowercased contact id.
    val chatKey = recipientId ?: result.contact.contactId.trim().lowercase()
    // A message no longer in history ends the retry silently.
    val stored = ChatHistory.getItems(app, accountId, chatKey).firstOrNull { it.id == messageId } ?: return
    if (stored.isDelivered) return
    // Encrypting with the stored send time keeps the original timestamp in the resent copy.
    val encrypted = ZionCrypto.encryptForContact(app, result.contact, payload, messageId, stored.at, recipientId) ?: return
    ZionPushSender.sendPushMessage(app, result.contact, result.contact.inboundQueueId, encrypted)
}

/** The text send as [ZionPushSender.deliverMessage] runs it: the stored message, or null when the push failed. */
internal object SendEncryptedMessage {
    suspend fun send(
        context: Context,
        contact: ZionContact,
        text: String,
        messageId: Long,
        replyToId: String?,
        storeLocally: Boolean,
        timerSecs: Long?,
        timeoutMs: Long?,
        extras: MessageExtras?,
    ): ZionMessage? {
        // Set by the onSent callback before the push result is known.
        var sent: ZionMessage? = null
        // Seconds become milliseconds and a relative timeout becomes an absolute time, e.g.
        // timerSecs 30 gives 30000, while zero or negative values become null.
        val result = sendEncryptedMessage(
            context,
            null,
            contact,
            timerSecs?.takeIf { it > 0L }?.times(1000L),
            text,
            timeoutMs?.takeIf { it > 0L }?.let { System.currentTimeMillis() + it },
            messageId,
            storeLocally,
        ) { sent = it }
        // When the result is not delivered, null is returned even though a local copy may already
        // be stored.
        return if (result.delivered) sent else null
    }
}
