/*
 * Runs one of two push-service jobs picked by kind: 0 refreshes the session through
 * ZionSessionManager, and any other value runs the service's background sync.
 */
package zion.internal

import com.bravirel.app.messaging.ZionLibrePushService

internal class PushServiceSync(
    private val kind: Int,
        private val service: ZionLibrePushService,
) {
        suspend fun invoke() {
            when (kind) {
                0 -> ZionSessionManager.refresh(service)
                else -> service.runBackgroundSync()
            }
        }
}
