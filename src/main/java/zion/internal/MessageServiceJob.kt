package zion.internal

import com.bravirel.app.messaging.ZionMessageService
import zion.internal.EntitlementUtil as ClientSupport
import zion.internal.InboundMessages as RelayMessaging

class MessageServiceJob(
    private val service: ZionMessageService,
    private val jobKind: Int
) {
    /**
     * run() never throws, because every call catches and drops Throwable. Kind 0 waits for auth
     * only while paused. Other kinds only sync pending messages.
     */
    suspend fun run() {
        if (jobKind == 0) {
            // Each step runs on its own; a failing step does not stop the next one.
            if (NetworkStatus.connectionState == ConnectionState2.AUTH_PAUSED) {
                try {
                    ClientSupport.awaitAuthState(service)
                } catch (e: Throwable) {
                }
            }
            try {
                ZionSessionManager.awaitSessionStart(service)
            } catch (e: Throwable) {
            }
            try {
                RelayMessaging.syncBlobs(service, true)
            } catch (e: Throwable) {
            }
        } else {
            try {
                RelayMessaging.syncPendingMessages(service, true)
            } catch (e: Throwable) {
            }
        }
    }
}
