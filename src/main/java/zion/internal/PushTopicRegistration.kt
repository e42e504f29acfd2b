/*
 * Deletes one message locally and spreads the deletion, running as a suspend function that takes a
 * coroutine scope. It gathers every chat key the message may be stored under and removes the
 * message from each history. When Play services are available and push is enabled, it also records
 * the deletion in CacheEntries for each key. It then evicts cached media and starts remote
 * attachment deletion when no local URI is held. For group peers it sends a group delete for the
 * remote id, and finally it reports the remote id to the view model on the main thread.
 */
package zion.internal

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushTopicRegistration(
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val message: ZionMessage,
    private val remoteId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val keys = linkedSetOf(
            message.peer.trim().lowercase(),
            viewModel.activeChatId().trim().lowercase()
        )
        keys.addAll(viewModel.relatedChatKeys(context, message.peer))
        // Drops the empty key that a blank peer, chat id or related key would produce; the linked
        // set has already removed duplicates.
        keys.remove("")
        for (key in keys) {
            ChatHistory.remove(context, viewModel.ownerKey, key, message.id)
            // Play services are checked for each key, and when they are missing push is not used.
            val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            var useFcm = false
            if (available == ConnectionResult.SUCCESS) {
                val prefs = context.getSharedPreferences("zion_push_prefs", 0)
                // On first use the flag is stored as true; after that the stored value decides.
                if (!prefs.contains("use_fcm")) {
                    StringResolver.putBoolean(prefs, "use_fcm", true)
                    useFcm = true
                } else {
                    useFcm = prefs.getBoolean("use_fcm", true)
                }
            }
            if (useFcm) CacheEntries.push(viewModel.ownerKey, message.id, key)
        }
        if (message.hasMediaKind()) for (key in keys) MediaByteCache.evict(message.id, key)
        if (message.hasAttachment && message.attachmentUri == null) {
            // Launched on the view model's scope, so this call does not wait for the remote
            // deletion.
            viewModel.viewModelScope.launch { viewModel.deleteRemoteAttachment(context, message) }
        }
        if (GroupStore.isGroupId(message.peer)) {
            val group = GroupStore.findGroup(context, message.peer)
            if (group != null) {
                val groupId = group.id
                // Only a positive remote id is sent; a value of 0 or below skips the group delete.
                val recipientIds = listOf(remoteId)
                    .filter { it > 0L }
                    .distinct()
                if (recipientIds.isNotEmpty()) {
                    val appContext = context.applicationContext
                    val ownId = AccountService.getInstance(appContext).ownId()
                    val resolvedOwnId = (ownId ?: "").trim().lowercase()
                    if (!resolvedOwnId.isBlank()) {
                        withContext(Dispatchers.IO) {
                            ZionGroupSender.deleteMessages(groupId, resolvedOwnId, recipientIds)
                        }
                    }
                }
            }
        }
        // Main.immediate runs the callback at once when already on the main thread instead of
        // posting it.
        withContext(Dispatchers.Main.immediate) { viewModel.onMessageDeleted(remoteId) }
    }
}
