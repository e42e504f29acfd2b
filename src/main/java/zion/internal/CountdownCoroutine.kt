package zion.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Publishes the remaining time every second until [deadlineMs] passes.
 * On expiry, mode 0 deletes the draft chat and resets the session; any other mode syncs peers and reloads the chat.
 */
suspend fun countdownCoroutine(
    mode: Int,
    deadlineMs: Long,
    vm: ChatViewModel,
    remainingMs: MutableState<Long>,
) {
    while (true) {
        val now = DurationFormatter.remainingMillis(deadlineMs)
        remainingMs.value = now
        // The reading is published before this check, so observers see the final non-positive
        // value.
        if (now <= 0L) {
            if (mode == 0) {
                val ctx = vm.appContext ?: return
                // Blank id means no draft to delete, so return before resetting the session.
                val chatRid = vm.draftRoomId().lowercase()
                if (chatRid.isBlank()) {
                    return
                }
                vm.deleteChat(ctx, chatRid)
                vm.resetSession()
            } else {
                val ctx = vm.appContext ?: return
                vm.syncPeers(ctx)
                vm.reloadChat()
            }
            return
        }
        // Cancelling the caller's coroutine during this delay stops the countdown without running
        // either expiry branch.
        delay(1_000)
    }
}
