/*
 * Sends one outgoing chat message. It first builds an undelivered copy of the message and clears
 * the input of the visible chat. It then fetches the contact's public key and encrypts the trimmed
 * text through ZionCrypto. Next it hands the ciphertext to ClientSupport and builds a second copy
 * whose delivered flag reflects the runtime state. That copy is rendered, saved to history when
 * the lane rules allow, and followed by timer and contact-sync calls. Every view-model call that
 * touches the UI runs on Dispatchers.Main.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageSendCoroutine(
    ttlSeconds: Int,
    targetPeerId: String,
    messageId: Long,
    messageText: String,
    expiresAt: Long?,
    selfChat: Boolean,
    conversation: ChatViewModel,
    appContext: Context,
    currentPeer: String,
    trimmed: String,
    session: String?,
) {
    val sentAt = System.currentTimeMillis()
    // A positive TTL starts the countdown at send time: ttlSeconds 30 gives sentAt, while 0 gives
    // 0L.
    val ephemeralExpiresAt = if (ttlSeconds > 0) sentAt else 0L
    val outbound = ZionMessage(
        id = messageId,
        peer = targetPeerId,
        text = messageText,
        isOutgoing = true,
        at = sentAt,
        expiresAt = expiresAt,
        durationSeconds = ttlSeconds,
        countdownStartedAt = ephemeralExpiresAt,
        isDelivered = false,
        hasTimer = TempLaneStore.isTempLane(targetPeerId),
    )

    // The input is cleared only if the target is still the peer the view model shows.
    if (selfChat && targetPeerId == conversation.getCurrentPeer()) {
        withContext(Dispatchers.Main) {
            conversation.clearInputAfterSend(outbound)
        }
    }

    if (TempLaneStore.isTempLane(targetPeerId)) {
        conversation.startTimer(targetPeerId)
    }

    val manager = ZionPairingManager.get(appContext)
    manager.fetchPublicKeyForContact(currentPeer)
    val encrypted = ZionCrypto.encryptFor(
        context = appContext,
        contactId = currentPeer,
        plaintext = trimmed,
        sessionToken = session,
    )

    // With no ciphertext the send stops here: the failure is reported, and nothing is rendered or
    // stored in history.
    if (encrypted == null) {
        withContext(Dispatchers.Main) {
            conversation.handleSendFailure(messageId, null)
        }
        return
    }

    ClientSupport.reportRuntimeEvent(currentPeer, encrypted, messageId)
    ZionSyncClient.instance().setLatest(0L)
    val sent = ClientSupport.isRuntimeActive()
    // Example: with the runtime active, ttlSeconds 0 marks the message delivered, while ttlSeconds
    // 10 leaves it undelivered.
    val isDisappearing = sent && ttlSeconds <= 0
    val confirmedEphemeralExpiresAt = if (ttlSeconds > 0) sentAt else 0L
    val displayMessage = ZionMessage(
        id = messageId,
        peer = targetPeerId,
        text = messageText,
        isOutgoing = true,
        at = sentAt,
        expiresAt = expiresAt,
        durationSeconds = ttlSeconds,
        countdownStartedAt = confirmedEphemeralExpiresAt,
        isDelivered = isDisappearing,
        hasTimer = TempLaneStore.isTempLane(targetPeerId),
    )

    withContext(Dispatchers.Main) {
        conversation.renderCurrent(
            selfChat = selfChat,
            peerId = targetPeerId,
            messages = conversation.conversations[targetPeerId].orEmpty() + displayMessage,
        )
    }

    // History is written for temp lanes, and for other peers only when the chat is not in session
    // mode.
    if (TempLaneStore.isTempLane(targetPeerId) ||
        !TempLaneStore.isSessionMode(appContext, conversation.activeChatId, targetPeerId)
    ) {
        ChatHistory.add(appContext, conversation.activeChatId, targetPeerId, displayMessage)
    }

    // Read state is updated only for timed messages sent while the runtime is active.
    if (sent && ttlSeconds > 0) {
        conversation.updateChatReadState(messageId, targetPeerId)
    }

    if (TempLaneStore.isTempLane(targetPeerId)) {
        conversation.startTimer(targetPeerId)
    }
    conversation.startContactSync()
}
