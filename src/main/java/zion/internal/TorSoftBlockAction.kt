/*
 * Runs one of two actions for a push instance when invoked, chosen by kind, and works almost
 * entirely through shared singletons such as TorStateManager, NetworkGuard and ZionSyncClient
 * rather than state of its own. The Tor branch moves those singletons into a blocked state and
 * pauses the sync clients. The other branch only initializes the sync client and registers the
 * instance.
 */
package zion.internal

import android.content.Context

/**
 * Kind 0: soft-blocks Tor when it is active, otherwise degrades the mailbox state.
 * Any other kind: registers the instance with the push client when a credential exists.
 */
class TorSoftBlockAction(
    private val context: Context,
    private val instance: String,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                if (TorVpnStatus.isTorVpnActive()) {
                    val applicationContext = context.applicationContext
                    // Logging runs only in debug mode and goes to the logger when one is set,
                    // otherwise to standard output.
                    if (MediaPushHelper.debugEnabled) {
                        val message = "[TOR] Soft block (Tor attivo, probe fallito): $instance"
                        val sink = MediaPushHelper.logger
                        if (sink != null) {
                            sink.invoke(LogLevel.WARN, message, null)
                        } else if (MediaPushHelper.debugEnabled) {
                            println("ZION_DEBUG WARN: $message")
                        }
                    }
                    // Stops any running health job and clears the soft-block and keep-alive flags
                    // before blocked mode is entered.
                    TorStateManager.torHealthJob?.cancel(null)
                    TorStateManager.isTorSoftBlocked = false
                    TorStateManager.wasResumingKeepAlive = false
                    TorStateManager.writeEffectiveWindowSecondsToSharedPrefs(instance)
                    Dns.enterTorBlockedMode(applicationContext)
                    NetworkGuard.setBlocked(true)
                    NetworkGuard.refresh()
                    TorStateManager.updateForTorStatus(TorState.TOR_BLOCKED)
                    // The sync clients are paused and the HTTP clients reset only once
                    // ZionSyncClient is initialized; otherwise this step is skipped.
                    if (ZionSyncClient.initialized) {
                        ZionSyncClient.xmppService().setActive(false)
                        ZionSyncClient.torStreamClient().pause()
                        HttpClients.reset()
                    }
                    TorVpn.updateNotificationTorBlocked(applicationContext)
                } else {
                    TorStateManager.setTorStateMailboxDegraded(context.applicationContext, instance, false)
                }
            }
            else -> {
                val applicationContext = context.applicationContext
                // init always runs before registering; an exception from init, the credential
                // check or register is swallowed, so invoke returns normally.
                try {
                    ZionSyncClient.init(applicationContext)
                    if (PushCredentials.hasCredential(applicationContext)) {
                        ZionSyncClient.pushClient().register(instance)
                    }
                } catch (e: Exception) {
                    // Registration failures are ignored.
                }
            }
        }
    }
}
