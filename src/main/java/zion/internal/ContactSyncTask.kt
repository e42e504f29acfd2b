/*
 * Runs one background refresh pass for a ChatViewModel's active chat, called as a suspend function
 * with a coroutine scope. It first writes each stored peer's messages back through the chat store.
 * When a chat is active, it then sets the view model's in-progress flag from the reconnect store.
 * It also runs a one-time scan, guarded by a settings flag, that adds the ids of conversation
 * peers that were known but are no longer paired to the stored reconnect ids. It then reconciles
 * contacts and runs two throttled steps, a paired-contact sync and a reachability refresh, each
 * gated by its own last-run time unless the run is manual.
 */
package zion.internal

import android.content.Context
import android.content.SharedPreferences
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ContactSyncTask(
    private val appContext: Context,
    private val peer: ChatViewModel,
    private val manual: Boolean,
    private val timestamp: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatId = peer.activeChatId
        val store: ChatStore = ChatHistory.getStore(appContext)
        for (storedPeer in store.getPeers(chatId)) {
            // Reads each peer's messages and stores them back unchanged under the same chat id and
            // peer.
            store.setMessages(chatId, storedPeer, store.getMessages(chatId, storedPeer))
        }
        val p = peer
        val o2 = appContext
        // A blank chat id skips only the reconnect logic; contact reconciliation and the syncs
        // below still run.
        if (!p.activeChatId.isBlank()) {
            val manager: ZionPairingManager = ZionPairingManager.get(o2)
            // True only when the post-backup pref is set and reconnect ids exist. A missing pref
            // reads as false, which clears the flag.
            p.setInProgress(
                ReconnectStore.getPrefs(o2).getBoolean("pairing_post_backup_mode", false) &&
                    ReconnectStore.hasReconnectIds(o2)
            )
            // While the view model reports pending work, the reconnect state is left as set just
            // above.
            if (!p.hasPending.value) {
                if (ReconnectStore.hasReconnectIds(o2)) {
                    p.setInProgress(true)
                    ReconnectStore.setPostBackupMode(o2, true)
                } else {
                    val preferences: SharedPreferences = EncryptedPrefsStore.getPrefs(o2, "zion_settings_enc")
                    // The flag is written at the end of this branch whether or not any peer was
                    // found, so later runs skip the scan.
                    if (!preferences.getBoolean("reconnect_prompt_v3", false)) {
                        val summaries = ChatHistory.listSummaries(o2, p.activeChatId)
                        // Conversations with messages whose peer is known locally or among the paired contacts.
                        val known = summaries.filter { preview ->
                            val items = ChatHistory.getItems(o2, p.activeChatId, preview.peer)
                            // Conversations without items are never treated as known.
                            if (items.isEmpty()) return@filter false
                            // Ids are trimmed and lowercased with Locale.ROOT so matches do not
                            // depend on the device locale.
                            val peerId = preview.peer.trim().lowercase(Locale.ROOT)
                            val contactId = TempLaneStore.resolveContactId(o2, p.activeChatId, peerId)
                                .trim().lowercase(Locale.ROOT)
                            val repository = p.repository
                            repository.isKnownPeer(contactId) ||
                                items.any { repository.isKnownPeer(it.peer.trim().lowercase(Locale.ROOT)) } ||
                                ZionPairingManager.get(o2).findByContactId(contactId) != null ||
                                ZionPairingManager.get(o2).listContacts().any { contact ->
                                    PrefUtil.matchesIgnoreCase(ContactNames.displayId(contact), peerId, Locale.ROOT) ||
                                        contact.nickname.trim().lowercase(Locale.ROOT) == peerId
                                }
                        }

                        // Of those, the ones that no longer have a pairing.
                        val unpaired = known.filter { preview ->
                            val peerId = preview.peer.trim().lowercase(Locale.ROOT)
                            if (ChatViewModel.hasMatchingContact(o2, p.activeChatId, peerId)) return@filter false
                            val contactId = TempLaneStore.resolveContactId(o2, p.activeChatId, peerId)
                                .trim().lowercase(Locale.ROOT)
                            // A peer counts as unpaired only when neither its raw id nor its
                            // resolved contact id finds a pairing.
                            manager.findForPeer(peerId) == null && manager.findForPeer(contactId) == null
                        }

                        if (unpaired.isNotEmpty()) {
                            val peerIds = ArrayList<String>(unpaired.size)
                            for (preview in unpaired) {
                                ContactNames.addLowercase(preview.peer.trim(), Locale.ROOT, peerIds)
                            }
                            // The stored ids are copied into a set, so new ids that are already
                            // stored collapse instead of repeating.
                            val reconnectIds = ReconnectStore.getReconnectIds(o2).toMutableSet()
                            val normalizedIds = ArrayList<String>(peerIds.size)
                            for (id in peerIds) {
                                ContactNames.addLowercase(id.trim(), Locale.ROOT, normalizedIds)
                            }
                            // Blank ids are dropped so they never reach the saved set.
                            for (id in normalizedIds.filter { !it.isBlank() }) {
                                reconnectIds.add(id)
                            }
                            ReconnectStore.saveReconnectIds(o2, reconnectIds)
                            p.setInProgress(true)
                            ReconnectStore.setPostBackupMode(o2, true)
                        }

                        ComposeStrings.putBoolean(preferences, "reconnect_prompt_v3", true)
                    }
                }
            }
        }

        peer.reconcileContacts(appContext)
        ChatViewModel.refreshStaleContacts(appContext, peer)
        // Example: timestamp 1,000,000 and lastPairingMillis 500,000 differ by 500,000 ms, under
        // the 10-minute window, so an automatic run skips the sync. A manual run never skips it.
        val skipSync = !this.manual && timestamp - peer.lastPairingMillis < 600000L
        if (!skipSync) {
            try {
                if (manual) {
                    // Only manual runs wait for the session refresh and the session before
                    // syncing.
                    ZionSessionManager.awaitSessionRefresh(appContext)
                    ZionSyncManager.awaitSession(appContext)
                }
                ChatViewModel.syncPairedContacts(peer, appContext, manual)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops; any other failure is
                // swallowed.
                throw e
            } catch (e: Throwable) {
                // A failed sync still counts as an attempt.
            }
            // Stamped with the clock after the attempt, not with timestamp, and stamped even when
            // the sync failed.
            peer.lastPairingMillis = System.currentTimeMillis()
        }
        // The 15-minute reachability window is tracked separately from the pairing window.
        // Returning here skips only the reachability refresh, which is the last step.
        if (!manual && timestamp - peer.lastSyncMillis < 900000L) {
            return
        }
        try {
            ChatViewModel.refreshReachability(peer, appContext)
        } catch (e: Throwable) {
            // A failed refresh still counts as an attempt.
        }
        peer.lastSyncMillis = System.currentTimeMillis()
    }
}
