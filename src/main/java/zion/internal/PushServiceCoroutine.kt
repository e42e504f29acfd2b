/*
 * Push-service sync entry points; every step runs inside runCatching, so failures are dropped and
 * blob sync runs even if session start fails.
 */
package zion.internal

import com.bravirel.app.messaging.ZionLibrePushService
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.launchForegroundSync(service: ZionLibrePushService) {
    runCatching { ZionSessionManager.awaitSessionStart(service) }
    runCatching { InboundMessages.syncBlobs(service, allowTorRestart = true) }
}

suspend fun CoroutineScope.launchSyncJob(service: ZionLibrePushService) {
    runCatching { InboundMessages.syncPendingMessages(service, allowTorRestart = true) }
}
