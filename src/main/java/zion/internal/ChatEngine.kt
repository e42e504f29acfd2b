/*
 * Processes what arrives from each peer for the signed-in account. Every delivery is deduplicated
 * by sender and id and acknowledged through the relay in the background. It is then routed by its
 * content to control handling, key exchange, deletion or decryption into a stored message. The
 * peer's contact state and flag in the contact store gate most steps, and every handler shares the
 * same stores and crypto service. Results reach the rest of the app only through the constructor
 * callbacks, usually ending with onChanged. receive and handleIncoming are the entry points, and
 * the other methods are the steps they call.
 */
package zion.internal

import com.bravirel.core.crypto.ZionCryptoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedHashSet
import java.util.Locale

class ChatEngine(
    private val accountStore: ChatStore,
    private val messageStore: ChatStore,
    private val contactStore: ContactStore,
    private val cryptoService: ZionCryptoService,
    private val relay: ZionApiClient,
    private val deliveryTracker: ZionSyncClient,
    private val onMessageReceived: (ZionMessage) -> Unit,
    private val notifier: NotificationSink,
    private val onChanged: () -> Unit,
    private val onAck: (String) -> Unit,
    private val onReject: (String) -> Unit,
    private val onContactEvent: (String, String) -> Unit,
    private val onRead: (String, Long) -> Unit,
    private val onDelete: (String) -> Unit,
) {
    /**
     * Acknowledgements from launchDeliver run in this scope on the IO dispatcher, so callers do
     * not wait for the relay call.
     */
    private val scope = CoroutineScope(Decoder2.newJob() + IoDispatcher.instance)

    // Recently seen "sender:id" keys, used to drop duplicate deliveries.
    private val seenKeys = LinkedHashSet<String>(512)
    @Volatile var ownerId: String? = null

    /** The account whose messages this processor handles now (the account store's own id). */
    val currentId: String
        get() = accountStore.getSelfId()

    /**
     * Returns true the first time a sender and id pair is seen and records it, and false on every
     * later call with that pair. The sender is trimmed and lowercased, so " Alice " with id 42 and
     * "alice" with id 42 both become the key "alice:42". A repeat does not move its key to the
     * newest end.
     */
    fun isFirstSeen(id: Long, from: String): Boolean {
        val key = "${from.trim().lowercase(Locale.ROOT)}:$id"
        synchronized(seenKeys) {
            if (seenKeys.contains(key)) return false
            seenKeys += key
            // Insertion order makes first() the oldest key, so the set is trimmed back to 2000
            // entries from its oldest end. An evicted pair counts as new again.
            while (seenKeys.size > 2000) {
                val oldest = seenKeys.first()
                seenKeys.remove(oldest)
            }
            return true
        }
    }

    /**
     * The acknowledgement is launched and not awaited, and its outcome is not reported back to the
     * caller.
     */
    fun launchDeliver(token: String, id: Long, peerId: String) {
        scope.launch { relay.acknowledgeMessage(token, peerId, id) }
    }

    /**
     * Acknowledges every stored incoming message for one peer, registering each id with the
     * delivery tracker just before its acknowledgement. Without a token, or when the normalized
     * peer is blank, it does nothing. Every path returns Unit.
     */
    suspend fun deliverPending(peerId: String): Any? {
        val owner = accountStore.getSelfId().trim().lowercase(Locale.ROOT)
        val token = accountStore.token ?: return Unit
        val peer = MessageTrust.normalize(peerId, Locale.ROOT)
        if (peer.isBlank()) return Unit
        val incoming = messageStore.getMessages(owner, peer).filter { !it.isOutgoing }
        for (msg in incoming) {
            deliveryTracker.setPendingPairHandler(peer, msg.id)
            relay.acknowledgeMessage(token, peer, msg.id)
        }
        return Unit
    }

    /**
     * Removes the stored message outright, then reports the peer and id through onRead before the
     * general onChanged.
     */
    fun deleteMessage(ownerId: String, id: Long, peerId: String) {
        messageStore.deleteMessage(ownerId, id, peerId)
        onRead(peerId, id)
        onChanged()
    }

    /**
     * Only an outgoing message with this id that is not already read-and-destroyed is affected.
     * Its entry stays in the list with empty text, so its id and flags survive. No onChanged is
     * raised here.
     */
    fun dismissMessage(ownerId: String, id: Long, peerId: String) {
        val current = messageStore.getMessages(ownerId, peerId)
        val anchor = current.firstOrNull { it.id == id && it.isOutgoing }
        if (anchor == null || anchor.isReadAndDestroyed) return
        messageStore.setMessages(
            ownerId,
            peerId,
            current.map { if (it.id == id && it.isOutgoing) it.copy(text = "") else it },
        )
    }

    /**
     * Exact control strings are matched first, and each returns early. Anything else is tried
     * against the ZionProtocol parsers in a fixed order, and the first match wins, so content that
     * could parse as several forms is handled as the earliest one.
     */
    fun handleControl(ownerId: String, peerId: String, content: String) {
        val stored = contactStore
        when (content) {
            "ZION::REQ" -> {
                // A blocked peer's request is ignored with no callback at all. A repeated request
                // while already PENDING_IN neither resets the flag nor notifies again, but it
                // still raises onChanged.
                if (stored.getState(ownerId, peerId) == ContactState.BLOCKED) return
                if (stored.getState(ownerId, peerId) != ContactState.PENDING_IN) {
                    stored.setState(ownerId, peerId, ContactState.PENDING_IN)
                    stored.setFlag(ownerId, peerId, false)
                    notifier(peerId, "Richiesta di contatto")
                }
                onChanged()
                return
            }
            "ZION::ACK" -> {
                val state = stored.getState(ownerId, peerId)
                // Acceptance only completes a request this account sent. The flag is set, the
                // state becomes ACCEPTED, and our public key is queued for the peer before onAck
                // runs.
                if (state == ContactState.PENDING_OUT) {
                    stored.setFlag(ownerId, peerId, true)
                    stored.setState(ownerId, peerId, ContactState.ACCEPTED)
                    publishKey(peerId)
                    onAck(peerId)
                }
                onChanged()
                return
            }
            "ZION::REJ", "ZION::CANCEL" -> {
                val state = stored.getState(ownerId, peerId)
                // Rejection or cancellation removes the contact only while a request is pending,
                // so an accepted contact survives a stray REJ or CANCEL.
                if (state == ContactState.PENDING_IN || state == ContactState.PENDING_OUT) {
                    stored.deletePeer(ownerId, peerId)
                }
                onChanged()
                return
            }
            "ZION::CHAT_DEL" -> {
                // Unlike the cases above, this wipes both the conversation and the contact
                // whatever the current state is.
                messageStore.delete(ownerId, peerId)
                contactStore.deletePeer(ownerId, peerId)
                onDelete(peerId)
                onChanged()
                return
            }
        }
        val maybeRead = ZionProtocol.parseDeliverAck(content)
        if (maybeRead != null) {
            val receiptId = maybeRead.first
            val messages = messageStore.getMessages(ownerId, peerId)
            val anchor = messages.firstOrNull { it.id == receiptId && it.isOutgoing }
            // Marks a matching outgoing message delivered once. Entries with a timer are left
            // unchanged by the map, and onChanged fires even when nothing was updated.
            if (anchor != null && !anchor.isDelivered) {
                messageStore.setMessages(
                    ownerId,
                    peerId,
                    messages.map {
                        if (it.id == receiptId && it.isOutgoing && !it.hasTimer) it.copy(isDelivered = true) else it
                    },
                )
            }
            onChanged()
            return
        }
        val maybeReadReceipt = ZionProtocol.parseReadAck(content)
        // Read acknowledgements are consumed here with no store change and no onChanged.
        if (maybeReadReceipt != null) return
        val maybeJson = ZionProtocol.parseKeyOffer(content)
        if (maybeJson != null) {
            val rawKey = maybeJson.first
            // The first element of the parsed offer is stored as the peer's key as it is, with
            // none of the length check that handleKeyExchange applies.
            cryptoService.saveContactKey(peerId, rawKey)
            onChanged()
            return
        }
        val maybeDelete = ZionProtocol.parseDeleteRequest(content)
        if (maybeDelete != null) {
            val deleteId = maybeDelete.first
            // A delete request blanks the text of our outgoing message through dismissMessage
            // rather than removing the message.
            dismissMessage(ownerId, deleteId, peerId)
            return
        }
        val maybeReadHidden = ZionProtocol.parseViewReceipt(content)
        if (maybeReadHidden != null) {
            val readId = maybeReadHidden.first
            val messages = messageStore.getMessages(ownerId, peerId)
            val anchor = messages.firstOrNull { it.id == readId && it.isOutgoing }
            // Sets isViewedByPeer once on our outgoing message. Like read acknowledgements, this
            // returns without onChanged.
            if (anchor != null && !anchor.isViewedByPeer) {
                messageStore.setMessages(
                    ownerId,
                    peerId,
                    messages.map {
                        if (it.id == readId && it.isOutgoing) it.copy(isViewedByPeer = true) else it
                    },
                )
            }
            return
        }
        val maybePeerRead = ZionProtocol.parseContactEvent(content)
        if (maybePeerRead != null) {
            onContactEvent(peerId, maybePeerRead)
        }
        // Content that matched nothing above also reaches this point, and it raises onChanged
        // unless ZionProtocol reports it as silent.
        if (ZionProtocol.isSilent(content)) return
        onChanged()
    }

    /**
     * Makes sure a key pair exists, then queues our public key behind the NYXIA_KEYX:: prefix that
     * handleKeyExchange looks for. The current time in milliseconds serves as the blob id, and a
     * blank key sends nothing.
     */
    fun publishKey(peerId: String) {
        cryptoService.ensureKeyPair()
        val publicKey = cryptoService.publicKeyBase64()
        if (publicKey.isBlank()) return
        val wrapped = "NYXIA_KEYX::$publicKey"
        val id = System.currentTimeMillis()
        deliveryTracker.enqueueBlob(peerId, wrapped, id)
    }

    /**
     * Accepts only content that starts with the key-exchange prefix, ignoring case and surrounding
     * spaces, and carries a key longer than 40 characters. Shorter keys are dropped unsaved. The
     * old key is read before the save so the reply check below compares old with new.
     */
    fun handleKeyExchange(ownerId: String, peerId: String, content: String) {
        if (!content.trim().startsWith("NYXIA_KEYX::", ignoreCase = true)) return
        val key = content.trim().removePrefix("NYXIA_KEYX::").trim()
        val extracted = if (key.length > 40) key else null
        if (extracted == null) return
        val existing = cryptoService.contactKey(peerId)
        cryptoService.saveContactKey(peerId, extracted)
        // Answer with our own key when the contact is established and its key changed.
        if (contactStore.isFlagSet(ownerId, peerId) && (existing == null || existing.isBlank() || existing != extracted)) {
            publishKey(peerId)
        }
        onChanged()
    }

    /**
     * Runs only for a flagged contact and only when a token is present. It takes the outgoing
     * message with the latest at, encrypts its text for the peer and queues the result under that
     * message's id. Nothing is queued if there is no such message or encryption yields null.
     */
    suspend fun sendKeyExchange(ownerId: String, peerId: String): Any? {
        if (!contactStore.isFlagSet(ownerId, peerId)) return Unit
        val token = accountStore.token ?: return Unit
        val outgoing = messageStore.getMessages(ownerId, peerId)
            .filter { it.isOutgoing }
            .maxByOrNull { it.at }
        if (outgoing == null) return Unit
        val blob = cryptoService.encryptFor(peerId, outgoing.text, token)
        if (blob != null) deliveryTracker.enqueueBlob(peerId, blob, outgoing.id)
        return Unit
    }

    /**
     * Entry point for control traffic. Nothing happens unless the account id and the token are
     * both non-blank.
     */
    suspend fun receive(peerId: String, content: String, id: Long): Any? {
        val owner = accountStore.getSelfId().trim().lowercase(Locale.ROOT)
        val token = accountStore.token
        if (!owner.isBlank() && token != null && !token.isBlank()) {
            if (!isFirstSeen(id, peerId)) {
                // The acknowledgement is sent in both branches, so a duplicate is still
                // acknowledged but not processed again.
                launchDeliver(token, id, peerId)
                return Unit
            }
            launchDeliver(token, id, peerId)
            handleControl(owner, peerId, content)
            // This is checked after handleControl, which turns PENDING_OUT into ACCEPTED on an
            // ACK. An ACK for an already accepted contact also passes this test.
            if (content == "ZION::ACK" && contactStore.getState(owner, peerId) == ContactState.ACCEPTED) sendKeyExchange(owner, peerId)
        }
        return Unit
    }

    /**
     * Entry point for every incoming payload. The dispatch order matters: an unencrypted delete
     * marker comes first, then control frames, then key exchange, and only the rest is decrypted.
     */
    suspend fun handleIncoming(peerId: String, content: String, id: Long): Any? {
        val owner = accountStore.getSelfId().trim().lowercase(Locale.ROOT)
        val token = accountStore.token
        if (!owner.isBlank() && token != null && !token.isBlank()) {
            if (!isFirstSeen(id, peerId)) {
                launchDeliver(token, id, peerId)
                return Unit
            }
            launchDeliver(token, id, peerId)
            // Blocked peers are still acknowledged above, but their content is dropped here.
            if (contactStore.getState(owner, peerId) == ContactState.BLOCKED) return Unit
            // A peer named zion, after trimming and lowercasing, is moved to ACCEPTED. Only the
            // state changes, and the flag is left as it is.
            if (peerId.trim().lowercase(Locale.ROOT) == "zion" &&
                contactStore.getState(owner, peerId) != ContactState.ACCEPTED
            ) {
                contactStore.setState(owner, peerId, ContactState.ACCEPTED)
            }
            val noPrefix = StringUtils.trimmed(content, content)
            // The text after the prefix is trimmed and parsed as a Long, so "NYXIA_MSG_DELETE::
            // 17" deletes id 17. A non-numeric id gives null, and the content falls through to the
            // checks below.
            val deleteId = if (noPrefix.startsWith("NYXIA_MSG_DELETE::")) {
                noPrefix.removePrefix("NYXIA_MSG_DELETE::").trim().toLongOrNull()
            } else null
            if (deleteId != null) {
                deleteMessage(owner, deleteId, peerId)
            } else if (ZionProtocol.isControlFrame(content)) {
                handleControl(owner, peerId, content)
            } else if (NyxiaKeyxHelper.isKeyExchange(content)) {
                handleKeyExchange(owner, peerId, content)
            } else {
                val decrypted = cryptoService.decryptFrom(peerId, content, token)
                // A null or non-String decryption result drops the payload without any callback.
                val plain = decrypted as? String
                if (plain == null) return Unit
                // A plaintext made of just this one character is handled as a rejection through
                // onReject and is not stored.
                if (plain == "\u00b7") {
                    onReject(peerId)
                    return Unit
                }
                var plainFirst = plain.trim()
                val inlineDelete = if (plainFirst.startsWith("NYXIA_MSG_DELETE::")) {
                    plainFirst.removePrefix("NYXIA_MSG_DELETE::").trim().toLongOrNull()
                } else null
                // Decrypted payloads get the same dispatch as plain ones, except that an encrypted
                // delete-request marker blanks our outgoing message instead of removing it.
                if (inlineDelete != null) {
                    deleteMessage(owner, inlineDelete, peerId)
                } else if (NyxiaKeyxHelper.isKeyExchange(plain) || ZionProtocol.isControlFrame(plain)) {
                    val deleteMarker = ZionProtocol.parseDeleteRequest(plain)
                    if (deleteMarker != null) {
                        val deleteMarkerId = deleteMarker.first
                        dismissMessage(owner, deleteMarkerId, peerId)
                    } else if (ZionProtocol.isControlFrame(plain)) {
                        handleControl(owner, peerId, plain)
                    } else {
                        handleKeyExchange(owner, peerId, plain)
                    }
                } else {
                    val current = messageStore.getMessages(owner, peerId)
                    // Checks the stored list, which still holds ids that seenKeys has already
                    // evicted.
                    if (current.any { it.id == id }) return Unit
                    // The parsed timer field goes into text and the message body into offer. Any
                    // body that isPlainMessage rejects is dropped.
                    val media = ChatKeys.parse(plain)
                    val text = media.timer
                    val offer = media.text
                    if (!NyxiaKeyxHelper.isPlainMessage(offer)) return Unit
                    // Messages from contacts that are not yet established become a pending request.
                    if (!contactStore.isFlagSet(owner, peerId)) {
                        if (contactStore.getState(owner, peerId) != ContactState.PENDING_IN) {
                            contactStore.setState(owner, peerId, ContactState.PENDING_IN)
                        }
                        // Ids above 1000000000000 are passed on to timestampFor. Smaller ones,
                        // such as 42, are replaced by the current time.
                        val fallbackId = if (id > 1000000000000L) id else System.currentTimeMillis()
                        val timerDeadline = ClockTicker.timerMode(text)
                        val nowTicker = System.currentTimeMillis()
                        // countdownStartedAt is set to now only when expiryFor returns an expiry,
                        // and otherwise stays 0.
                        val scheduledExpiry = ClockTicker.expiryFor(timerDeadline, text, nowTicker)
                        val incoming = ZionMessage(
                            id = id,
                            peer = peerId,
                            text = offer,
                            isOutgoing = false,
                            at = IdUtils.timestampFor(fallbackId),
                            expiresAt = scheduledExpiry,
                            viewTtlMs = timerDeadline,
                            countdownStartedAt = if (scheduledExpiry != null) nowTicker else 0L,
                        )
                        // A message that becomes a pending request is stored and notified but,
                        // unlike the accepted path below, is not passed to onMessageReceived.
                        messageStore.add(owner, peerId, incoming)
                        onChanged()
                        notifier(peerId, offer)
                        return Unit
                    }
                    val fallbackId = if (id > 1000000000000L) id else System.currentTimeMillis()
                    val timerDeadline = ClockTicker.timerMode(text)
                    val nowTicker = System.currentTimeMillis()
                    val scheduledExpiry = ClockTicker.expiryFor(timerDeadline, text, nowTicker)
                    val msg = ZionMessage(
                        id = id,
                        peer = peerId,
                        text = offer,
                        isOutgoing = false,
                        at = IdUtils.timestampFor(fallbackId),
                        expiresAt = scheduledExpiry,
                        viewTtlMs = timerDeadline,
                        countdownStartedAt = if (scheduledExpiry != null) nowTicker else 0L,
                    )
                    // The order is: store the message, raise onChanged, call onMessageReceived,
                    // then notify.
                    messageStore.add(owner, peerId, msg)
                    onChanged()
                    onMessageReceived(msg)
                    notifier(peerId, offer)
                }
            }
        }
        return Unit
    }

}
