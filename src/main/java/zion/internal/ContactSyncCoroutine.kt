package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager

suspend fun ContactSyncCoroutine(appContext: Context) {
    OutboxStore.load(appContext)

    ZionPairingManager.get(appContext).listContacts().forEach { c ->
        runCatching {
            // A failing key lookup is swallowed, so the remaining contacts still sync.
            ZionPairingManager.get(appContext).ensureContactPublicKey(c)
        }

        PendingMessageSync.decryptPending(appContext, c.contactId)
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
