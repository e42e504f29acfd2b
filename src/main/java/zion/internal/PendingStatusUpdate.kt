/*
 * Reports the client's trimmed last error as a status after a delay, but only while the client
 * runs and is not connecting; retries are handed to PendingMessageRetry.
 */
package zion.internal

import android.content.Context
import kotlinx.coroutines.delay

class PendingStatusUpdate {

    suspend fun retryPending(
        context: Context,
        delayMs: Long
    ) {
        PendingMessageRetry.retryPendingMessage(context, delayMs)
    }

    suspend fun updateStatus(
        delayMs: Long,
        client: ZionSyncClient
    ) {
        try {
            delay(delayMs)
            val disconnect = client.lastError()?.trim().orEmpty()
            if (!client.isConnecting && client.isRunning && disconnect.isNotBlank()) {
                client.sendStatus(disconnect, false)
            }
        } finally {
            // The flag is cleared even if the delay is cancelled or sending throws.
            client.connectingFlag.set(false)
        }
    }
}
