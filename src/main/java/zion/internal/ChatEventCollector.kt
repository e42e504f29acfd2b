package zion.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects one of the app's event flows for [viewModel] (StartSyncTask jobs 5 to 8). The mode
 * names the flow and so the type of its values: 1 the Tor state (ChatEvents.messageEvents), 2 what
 * the UI shows of Tor (ChatEvents.statusEvents), 3 a change of the contacts (ContactEvents), any
 * other an incoming message (SyncEvents). These are modes 1 to 4 of ChatStateCollector, which is
 * still out of the build.
 */
class ChatEventCollector(
    @JvmField val viewModel: ChatViewModel,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val viewModel = viewModel
        when (mode) {
            1 -> {
                val state = value as TorState
                viewModel.connectionPhase.value = state
                // Blocked and failed turn Tor routing on, off follows the stored setting, and the
                // other states keep it.
                when (state) {
                    TorState.TOR_BLOCKED, TorState.FAILED -> viewModel.setNotificationsMuted(true)
                    TorState.OFF -> viewModel.setNotificationsMuted(ConnectivityChecker.of(viewModel.appContext).isTorEnabled())
                    else -> {}
                }
                viewModel.refreshConnectionState()
            }
            2 -> {
                viewModel.pendingTimestampState.value = value as BootstrapStatus
                viewModel.refreshConnectionState()
            }
            3 -> {
                value as Number
                viewModel.startContactSync()
            }
            else -> {
                val message = (value as MessageUpdate).message
                val context = viewModel.appContext
                if (viewModel.screen == LaunchState.CHAT && viewModel.isOwnedBy(message) && AppConfig.enabled) {
                    // A message whose peer is the own account was sent from another device.
                    viewModel.upsertContact(message, NotificationHelper2.isFromSelf(context, message.peer))
                    // The open chat plays its arrival sound while the settings' switch has it on.
                    if (viewModel.arrivalSoundEnabled.value) viewModel.playArrivalSound()
                    // With a chat open it is read, its notifications are cleared and the badge refreshed.
                    if (!StringUtils.isBlank(viewModel.activeChatId)) {
                        ChatRowRepository.markRead(context, viewModel.activeChatId, viewModel.currentPeer)
                        CacheEntries.markUsed(viewModel.activeChatId, viewModel.currentPeer)
                        NotificationHelper2.cancelConversationNotification(context, message.peer)
                        NotificationHelper2.cancelConversationNotification(context, viewModel.currentPeer)
                        NotificationHelper2.refreshBadge(context, null)
                    }
                } else {
                    // A message outside the open chat starts a contact sync and counts as unread.
                    viewModel.startContactSync()
                    viewModel.registerPushToken(message)
                }
            }
        }
    }
}
