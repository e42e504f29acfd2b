package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

suspend fun ContactSyncCoroutine(appContext: Context) {
    OutboxStore.load(appContext)

    ZionPairingManager.get(appContext).listContacts().forEach { c ->
        runCatching {
            // A failing key lookup is swallowed, so the remaining contacts still sync.
            ZionPairingManager.get(appContext).ensureContactPublicKey(c)
        }

        // Under the lock the pulls hold, so no entry that a pull is still taking in is decrypted (and acked) twice.
        PendingMessageSync.mutex.withLock { PendingMessageSync.processPendingFor(appContext, c.contactId) }
    }

    // Only items without a token are processed.
    val pendingMessages =
        synchronized(OutboxStore) { OutboxStore.listPending(appContext) }
            .filter { it.token.isNullOrBlank() }

    pendingMessages.forEach { item ->
        OutboxStore.markInFlight(appContext, item.id)

        val ok =
            runCatching {
                // A thrown exception counts as failure. A failed item stays in the outbox.
                InboundMessages.tryProcessInline(appContext, item.sender, item.body)
            }.getOrDefault(false)

        if (ok) {
            OutboxStore.remove(appContext, item.id)

            AppServices.pendingAck?.invoke()
        }
    }
}

/** The coroutine body AppInitializer2 launches: runs the outbox contact sync above. */
class ContactSyncCoroutine(
    private val appContext: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ContactSyncCoroutine(appContext)
}
