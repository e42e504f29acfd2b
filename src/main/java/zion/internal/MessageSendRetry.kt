/*
 * Loops until the scope is cancelled or the client stops. Each pass reconnects and reruns the
 * startup actions when a retry is due, or otherwise waits idleDelayMs.
 */
package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.retryMessageSend(
    syncClient: ZionSyncClient,
    forceRetry: Boolean,
    retryDelayMs: Long,
    idleDelayMs: Long
) {
    while (isActive && !syncClient.stopped) {
        val error = syncClient.lastError?.trim().orEmpty()
        val shouldRetry = when {
            forceRetry -> true
            error.isBlank() -> false
            syncClient.sessionActive -> false
            else -> true
        }
        // forceRetry alone is not enough, because a blank error still idles. Reconnect and startup
        // failures are swallowed, so the loop keeps going.
        if (shouldRetry && error.isNotBlank()) {
            runCatching { syncClient.reconnectCurrent() }
            syncClient.performStartupActions?.let { action ->
                runCatching { action() }
            }
            delay(retryDelayMs)
        } else {
            delay(idleDelayMs)
        }
    }
}
