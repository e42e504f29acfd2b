/*
 * Queues inbound encrypted payloads in ContactStore and retries decrypting them once the sender's
 * contact, keys or session token become available. onMessageReceived stores each payload first.
 * For a known contact it then shows a placeholder in chat history and calls processPendingFor, and
 * if nothing decrypts it asks the sender to resync, at most once per 8 seconds per contact.
 * processPendingFor decrypts every entry queued for a contact, drops the entries that succeed
 * along with their placeholders, and fires ChatEvents.onChanged. updateSessionToken and
 * announceToContact change or announce session state, then drain the queue or request a resync.
 */
package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object PendingMessageSync {

    /**
     * The supervisor job keeps one failing child from cancelling the scope or its other children,
     * and work defaults to the IO dispatcher.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Held while inbound payloads are taken in (a pull until its confirm, or one pushed payload: StringArgSuspendTask), so they are handled one at a time. */
    @JvmField val mutex = kotlinx.coroutines.sync.Mutex()
    /**
     * Per-contact time, in epoch milliseconds, of the last resync request; it is read and written
     * from concurrent coroutines.
     */
    private val lastNotifiedAt = ConcurrentHashMap<String, Long>()
    private val registry = PendingRegistry()

    suspend fun onMessageReceived(
        context: Context,
        payload: String,
        sessionToken: String?
    ) {
        ContactStore.prepare(context)
        val pairing = ZionPairingManager.get(context)
        // Tokens are matched trimmed and lowercased; with no token the payload has no known
        // sender.
        val contact = if (sessionToken != null) {
            pairing.findBySessionToken(sessionToken.trim().lowercase())
        } else {
            null
        }
        val resolvedContactId = contact?.contactId
        // The stored token keeps the sender's original case and falls back to the contact's own
        // token.
        val resolvedToken = sessionToken?.trim() ?: contact?.sessionToken
        // The payload is queued before any decrypt attempt, so it stays queued if decryption
        // fails.
        val pending = ContactStore.upsert(context, payload, resolvedContactId, resolvedToken, null, null)
        if (contact != null) {
            val myCode = IdentityStore.getInstance(context).getNicknameKey()
            val placeholderId = pending.placeholderId
                ?: ("pd-${pending.id}".hashCode().toLong() and Long.MAX_VALUE) + 1L
            if (!myCode.isBlank()) {
                val history = ChatHistory.getItems(context, myCode, contact.contactId)
                // The placeholder is added only once per queued message.
                if (history.none { it.id == placeholderId }) {
                    val placeholder = ZionMessage(
                        id = placeholderId,
                        peer = contact.contactId,
                        text = "🔐 Messaggio in attesa di decifratura...",
                        isOutgoing = false,
                        at = System.currentTimeMillis()
                    )
                    ChatHistory.add(context, myCode, contact.contactId, placeholder)
                    // Upserting again with the entry's own id records the placeholder id, so
                    // processPendingFor can remove the placeholder later.
                    ContactStore.upsert(
                        context,
                        payload,
                        contact.contactId,
                        contact.sessionToken,
                        placeholderId,
                        pending.id
                    )
                    ChatEvents.onChanged?.invoke()
                }
            }
            // A failure to fetch keys is ignored; decryption below is tried either way.
            runCatching { pairing.ensureContactPublicKey(contact) }
            // Stops as soon as any queued entry for this contact has decrypted.
            if (processPendingFor(context, contact.contactId) > 0) return

            // Re-request keys from the sender at most once every 8 seconds.
            val targetContactId = contact.contactId
            val notifiedAt = lastNotifiedAt[targetContactId] ?: 0L
            // Example: a last request at 10 000 and a current time of 15 000 give 5 000 < 8 000,
            // so no new request is sent.
            if (System.currentTimeMillis() - notifiedAt < 8000L) return
            lastNotifiedAt[targetContactId] = System.currentTimeMillis()
            val ownId = IdentityStore.getInstance(context).getSessionToken() ?: ""
            val request = ZionProtocol.buildResyncRequest(ownId)
            withContext(Dispatchers.IO) {
                MessageSender.sendControlMessage(context, contact, request)
            }
            notifyContactChanged(8, contact.contactId)
            return
        }
        // Without a contact, keys for every paired contact are refreshed before one direct decrypt
        // attempt. The entry is removed only on success; otherwise it stays queued.
        pairing.listContacts().forEach { runCatching { pairing.ensureContactPublicKey(it) } }
        val ok = runCatching { MessageDecryptor.decrypt(context, payload, sessionToken) }.getOrDefault(false)
        if (ok) {
            ContactStore.remove(context, pending.id)
            ChatEvents.onChanged?.invoke()
        }
    }

    suspend fun processPendingFor(context: Context, contactId: String): Int {
        val appContext = context.applicationContext
        // The entries are read under the ContactStore lock, and the filtered list is then
        // processed outside it.
        val queuedEntries = synchronized(ContactStore) {
            val normalizedContactId = contactId.trim().lowercase()
            ContactStore.entries(appContext).filter {
                it.contactId?.equals(normalizedContactId, ignoreCase = true) == true
            }
        }
        if (queuedEntries.isEmpty()) return 0

        var processed = 0
        queuedEntries.forEach { entry ->
            ContactStore.markAttempted(appContext, entry.id)
            val success = runCatching {
                MessageDecryptor.decrypt(appContext, entry.payload, entry.sessionToken)
            }.getOrDefault(false)
            if (success) {
                processed++
                entry.placeholderId?.let { placeholderId ->
                    val myCode = IdentityStore.getInstance(appContext).getNicknameKey()
                    if (!myCode.isBlank()) {
                        val current = ChatHistory.getItems(appContext, myCode, contactId)
                        // Only an item carrying both the placeholder id and the placeholder text
                        // is dropped, so a real message sharing that id is kept.
                        val updated = current.filterNot {
                            it.id == placeholderId && it.text == "🔐 Messaggio in attesa di decifratura..."
                        }
                        ChatHistory.setItems(appContext, myCode, contactId, updated)
                    }
                }
                // Failed entries stay queued for the next call.
                ContactStore.remove(appContext, entry.id)
            }
        }
        if (processed > 0) {
            ChatEvents.onChanged?.invoke()
        }
        // Returns how many entries decrypted, or 0 when none were queued.
        return processed
    }

    suspend fun updateSessionToken(
        context: Context,
        contact: ZionContact,
        sessionToken: String
    ) {
        val normalizedToken = sessionToken.trim()
        if (normalizedToken.isBlank()) return
        val appContext = context.applicationContext
        // Blank tokens were rejected above; the stored token is trimmed but keeps its case.
        ZionPairingManager.get(appContext).updateContactAtomic(contact.contactId) {
            it.copy(sessionToken = normalizedToken)
        }
        notifyContactChanged(8, contact.contactId)
        // This first pass drains the entries already tied to this contact.
        processPendingFor(appContext, contact.contactId)

        // Entries queued under the previous token without a contact are moved to this contact.
        val normalizedLegacyLocator = contact.sessionToken.trim().lowercase()
        // The parameter still holds the token from before the update, because the copy above
        // changed only the stored contact.
        if (normalizedLegacyLocator.isBlank()) return

        val entries = synchronized(ContactStore) { ContactStore.entries(appContext) }
        entries.filter {
            it.contactId.isNullOrBlank() &&
                it.sessionToken?.equals(normalizedLegacyLocator, ignoreCase = true) == true
        }.forEach { entry ->
            ContactStore.upsert(
                appContext,
                entry.payload,
                contact.contactId,
                entry.sessionToken,
                entry.placeholderId,
                entry.id
            )
        }
        // This second pass decrypts the entries just moved to this contact.
        processPendingFor(appContext, contact.contactId)
    }

    suspend fun announceToContact(
        context: Context,
        contact: ZionContact
    ) {
        val appContext = context.applicationContext
        val pairing = ZionPairingManager.get(appContext)
        runCatching { pairing.ensureContactPublicKey(contact) }
        // Re-read after the key refresh so the message goes to the stored contact, falling back to
        // the one passed in.
        val refreshedContact = pairing.findByContactId(contact.contactId)
            ?: contact
        val myContactId = IdentityStore.getInstance(appContext).getNicknameKey().trim()
        if (myContactId.isBlank()) return
        // Unlike onMessageReceived, this request carries the own nickname key rather than the
        // session token.
        val announcement = ZionProtocol.buildResyncRequest(myContactId)
        withContext(Dispatchers.IO) {
            MessageSender.sendControlMessage(appContext, refreshedContact, announcement)
        }
        notifyContactChanged(8, refreshedContact.contactId)
    }
}

/** Tells the UI that a contact changed: runs CallbackDispatcher of [kind] with the contact id on the main thread. */
internal fun notifyContactChanged(kind: Int, contactId: String) {
    AppServices.mainHandler.post(CallbackDispatcher(contactId, kind))
}
