package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager

// Deletes the chat with a contact. A known contact goes through deleteChat;
// otherwise ZION::CHAT_DEL is sent straight to the resolved id. The contact is
// unpaired either way.
private suspend fun ChatViewModel.deleteContactChat(context: Context, peerName: String) {
    // Resolve the contact id to use as the destination.
    val resolvedWho = TempLaneStore.resolveContactId(context, activeChatId, peerName)
    val anyMatch = findContactFor(context, peerName, resolvedWho)
    // If the key lookup fails, the stored contact is used as it is.
    val recipientContact = anyMatch?.let {
        // Without a contact record, the deletion is sent straight to resolvedWho.
        runCatching { ZionPairingManager.get(context).ensureContactPublicKey(it) }.getOrDefault(it)
    }
    if (recipientContact != null) {
        deleteChat(context, recipientContact)
        ContactGroups.unpairContact(context, peerName)
        return
    }
    // No contact record: notify the peer directly.
    startMessageService()
    AppServices.init(context)
    ClientSupport.ensureRuntime(context)
    ZionSyncClient.instance().prepareChat(resolvedWho)
    ZionSyncClient.instance().awaitIdle(3_000L)
    // Any failure while recording is swallowed so that unpairContact still runs.
    try {
        val p = AppServices.getProcessor()
        p.deliveryTracker.recordEvent(resolvedWho, "ZION::CHAT_DEL", System.currentTimeMillis())
    } catch (_: Throwable) {}
    ContactGroups.unpairContact(context, peerName)
}
