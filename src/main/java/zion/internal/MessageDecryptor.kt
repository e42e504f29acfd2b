package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionPrivacyCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale

/**
 * Decrypts an inbound payload with the keys of the contact it came from (found by session token;
 * without one every contact is tried) and stores the message in that contact's chat.
 */
object MessageDecryptor {
    /** True when the payload decrypted (and was stored); false when no contact's key opens it. */
    @JvmStatic
    fun decrypt(context: Context, payload: String, sessionToken: String?): Boolean {
        val appContext = context.applicationContext ?: context
        val pairing = ZionPairingManager.get(appContext)
        val token = sessionToken?.trim()?.lowercase(Locale.ROOT)
        val candidates: List<ZionContact> =
            if (!token.isNullOrBlank()) listOfNotNull(pairing.findBySessionToken(token)) else pairing.listContacts()
        for (contact in candidates) {
            val plain = runCatching { ZionPrivacyCrypto.decryptFromContact(appContext, contact, payload) }.getOrNull() ?: continue
            val account = IdentityStore.getInstance(appContext).getNicknameKey()
            if (account.isBlank()) return true
            // The sender's message id keeps a message that arrives twice from being stored twice.
            val id = plain.messageId.trim().toLongOrNull() ?: IdUtils.nextId()
            val at = if (plain.timestamp > 0L) plain.timestamp else System.currentTimeMillis()
            val message = ZionMessage(id = id, peer = contact.contactId, text = plain.text, isOutgoing = false, at = at)
            ChatHistory.saveItem(appContext, account, contact.contactId, message)
            // The open chat and the unread marks take it from there (SyncEvents' collectors).
            SyncEvents.events.flow.tryEmit(MessageUpdate(message))
            return true
        }
        return false
    }
}
