package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The inbound message pipeline: pulls the encrypted payloads waiting on the server (the account's
 * inbound queue and its session inbox) and hands each one to PendingMessageSync, which queues it,
 * decrypts it with the sender's keys and stores it in the chat.
 */
object InboundMessages {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val started = AtomicBoolean(false)

    /** Senders whose id looks like this are session tokens of contacts. */
    @JvmField
    val uuidPattern = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

    /** Starts the pipeline once per process: one pass over what is waiting on the server. */
    @JvmStatic
    fun ensureStarted(context: Context) {
        if (!started.compareAndSet(false, true)) return
        val appContext = context.applicationContext ?: context
        scope.launch { runCatching { runMessagingInitSync(appContext) } }
    }

    /** Same as [ensureStarted]; called once the session handlers are installed. */
    @JvmStatic
    fun init(context: Context) = ensureStarted(context)

    /** Queues and processes one payload in the background, after any pull in progress; [uuidPeer] is the sender's session token when known. */
    @JvmStatic
    fun processInbound(context: Context, body: String, uuidPeer: String?) {
        val appContext = context.applicationContext ?: context
        scope.launch { StringArgSuspendTask(appContext, body, uuidPeer.orEmpty()).run() }
    }

    /** Decrypts and stores one payload now; true when it could be decrypted. */
    @JvmStatic
    fun tryProcessInline(context: Context, sender: String, body: String): Boolean =
        MessageDecryptor.decrypt(context, body, sender.ifBlank { null })

    /** Pulls the account's inbound queue. With [allowTorRestart], Tor is started first when routing is on. */
    suspend fun syncBlobs(context: Context, allowTorRestart: Boolean): Int {
        val appContext = context.applicationContext ?: context
        prepare(appContext, allowTorRestart) ?: return 0
        val identity = IdentityStore.getInstance(appContext)
        val queueId = identity.getInboundQueueId() ?: return 0
        return PendingMessageSync.mutex.withLock { handle(appContext, AppServices.getApi().pullQueueResultOf(queueId, identity.getSessionToken()).items) }
    }

    /** Pulls the session inbox, then retries the payloads still queued for each contact. */
    suspend fun syncPendingMessages(context: Context, allowTorRestart: Boolean): Int {
        val appContext = context.applicationContext ?: context
        prepare(appContext, allowTorRestart) ?: return 0
        val token = IdentityStore.getInstance(appContext).getSessionToken()
        return PendingMessageSync.mutex.withLock {
            val received = if (token != null) handle(appContext, AppServices.getApi().pullSessionResultOf(token, false).items) else 0
            ZionPairingManager.get(appContext).listContacts().forEach {
                runCatching { PendingMessageSync.processPendingFor(appContext, it.contactId) }
            }
            received
        }
    }

    /** Readies the pipeline: with [forceSync] one pass over what waits on the server now, else [ensureStarted]'s once-per-process pass. */
    suspend fun warmUp(context: Context, forceSync: Boolean) {
        if (forceSync) runMessagingInitSync(context.applicationContext ?: context) else ensureStarted(context)
    }

    /** The first sync of a session: the inbound queue, then the session inbox and the queued payloads. */
    suspend fun runMessagingInitSync(context: Context) {
        runCatching { syncBlobs(context, false) }
        runCatching { syncPendingMessages(context, false) }
    }

    /** The server's word that a member's group messages expired (its purge, GroupMessagesExpiredCall), pulled or streamed: they go here too. */
    @JvmStatic
    fun dropExpired(context: Context, item: JSONObject) {
        val ids = item.optJSONArray("messageIds")?.let { a -> (0 until a.length()).map { a.optLong(it) } }.orEmpty()
        GroupEventRouter.dropMessages(context, item.optString("groupId")) { it.id in ids }
    }

    private fun prepare(appContext: Context, allowTorRestart: Boolean): Unit? {
        AppServices.init(appContext)
        if (!IdentityStore.getInstance(appContext).hasIdentity()) return null
        if (allowTorRestart && TorManager.isEnabled) TorDozeController.ensureStarted(appContext)
        return Unit
    }

    /**
     * Hands each pulled payload to the receive path; returns how many were taken in. Callers hold
     * PendingMessageSync.mutex from the pull to the confirm, so no other pull takes the same items again.
     */
    private suspend fun handle(appContext: Context, items: List<JSONObject>): Int {
        var received = 0
        val delivered = ArrayList<String>()
        for (item in items) {
            if (item.optString("type") == "group_messages_expired") {
                dropExpired(appContext, item)
                received++; delivered += item.optString("messageId")
                continue
            }
            // The payload is "encrypted_payload", or "blob" when that is blank; the sender is "sender_id".
            val body = item.optString("encrypted_payload").ifBlank { item.optString("blob") }.trim()
            if (body.isEmpty()) continue
            val sender = item.optString("sender_id").ifBlank { item.optString("fromSessionToken") }.trim().ifBlank { null }
            // A member's group message relayed by the server opens with the group's key, not a contact's.
            if (item.has("groupId")) {
                if (GroupEventRouter.receiveGroupMessage(appContext, item.optString("groupId"), body)) { received++; delivered += item.optString("messageId") }
                continue
            }
            if (runCatching { PendingMessageSync.onMessageReceived(appContext, body, sender) }.isSuccess) { received++; delivered += item.optString("messageId") }
        }
        // What was taken in is confirmed, so the server drops it from the inbox and the queue.
        IdentityStore.getInstance(appContext).getSessionToken()?.let {
            coroutineScope(ConfirmDelivery(it, delivered, AppServices.getApi(), null) as suspend CoroutineScope.() -> Any?)
        }
        return received
    }
}
