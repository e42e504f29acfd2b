/*
 * Holds suspend steps for group sync, chat registration and peer refresh, each calling shared
 * managers in a fixed order. `syncGroup` verifies a group, then sends its update and syncs its
 * members. `registerAll` needs a session, then a token, then registers groups on the IO dispatcher
 * before running the mutex-guarded chat sync. `refreshPeers` reloads the chat and either fetches
 * peers or drops the peer from history. `GroupSyncManager.pendingOperations` is shared state that
 * `applyGroupOperation` clears after each attempt.
 */
package zion.internal

import android.content.Context
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class SyncRegistrationWorker {

    suspend fun observe(
        collector: ValueCollector,
        flag: Boolean,
        source: ObservedSource,
        keys: Array<String>,
        callable: Callable<*>
    ) {
        // The constructed `ObservedSourceScope` is run as the scope's block. This call returns
        // only after that block and any children it launches finish.
        coroutineScope(ObservedSourceScope(flag, source, collector, keys, callable))
    }

    suspend fun syncGroup(context: Context, group: SyncGroup, target: SyncGroup, name: String): Any? {
        val groupId = target.id
        val verified = GroupSyncManager.verifyGroup(group, groupId)
        // When verification fails, nothing is sent and the caller gets null.
        if (!verified) {
            reportUnverified(8, name)
            return null
        }
        val key = GroupKeys.buildKey(name, group.members)
        // The group update is sent before the members are synced. The result of the member sync is
        // the method's return value.
        GroupSyncManager.sendGroupUpdate(context, group, key, groupId)
        return GroupSyncManager.syncMembers(context, group, group.members, groupId)
    }

    suspend fun applyGroupOperation(
        context: Context,
        holder: GroupHolder,
        operation: GroupOperation,
        label: String,
        flag: Boolean
    ) {
        val operationId = operation.id
        try {
            // The cast sits inside the try, so a holder whose value is not a `SyncGroup` still has
            // its operation removed from the pending set.
            GroupSyncManager.applyOperation(context, holder.value as SyncGroup, operation, label, flag)
        } finally {
            // The operation is no longer pending, whether it succeeded or not
            GroupSyncManager.pendingOperations.remove(operationId)
        }
    }

    suspend fun registerAll(context: Context, force: Boolean): Int {
        val appCtx = context.applicationContext
        
        // Eventually wait for session before proceeding
        if (!ZionSyncManager.awaitSession()) {
            // A missing session and a missing token both return 0, the same as a sync that handled
            // nothing.
            return 0
        }

        // Attempt token retrieval
        val token = ZionSyncManager.trySync(appCtx) ?: return 0

        // Register groups; a failure is only logged
        val failure = runCatching {
            // A failure while registering groups is captured here and not rethrown, so the chat
            // sync below still runs.
            withContext(Dispatchers.IO, GroupRegistrationTask(appCtx, true))
        }.exceptionOrNull()
        // The warning goes to `MediaPushHelper.logger` when one is set, and otherwise to standard
        // output with the stack trace.
        if (failure != null && MediaPushHelper.debugEnabled) {
            val listener = MediaPushHelper.logger
            if (listener != null) {
                listener.invoke(LogLevel.WARN, "[ZionSyncMgr] registerAll groups failed", failure)
            } else if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG WARN: [ZionSyncMgr] registerAll groups failed")
                failure.printStackTrace()
            }
        }

        if (MediaPushHelper.debugEnabled) {
            val message = "[ZionSyncMgr] " + "Avvio pull volatile force=$force"
            val listener = MediaPushHelper.logger
            if (listener != null) {
                listener.invoke(LogLevel.DEBUG, message, null)
            } else if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG DEBUG: $message")
            }
        }

        // Synchronize standard volatile chats
        return ZionSyncManager.syncWithMutex(appCtx, token, forced = force)
    }

    suspend fun refreshPeers(
        context: Context,
        viewModel: ChatViewModel,
        peerId: String,
        force: Boolean,
        sourceId: String
    ) {
        // The reload runs first on every path.
        viewModel.reloadChat()
        if (!force) {
            // Peers are fetched only when the call is not forced and the peer has no linked
            // device. After `updatePeers` the chat is reloaded again. Every other case removes the
            // peer from history.
            if (!DeviceRegistry.hasLinkedDevice(peerId)) {
                val peers = withContext(Dispatchers.IO, PeerLookupTask(context, sourceId, peerId))
                viewModel.updatePeers(context, peers, true)
                viewModel.reloadChat()
            } else {
                viewModel.removeFromHistory(peerId)
            }
        } else {
            viewModel.removeFromHistory(peerId)
        }
    }
}
