/*
 * resetSwipeDismiss snaps the row back and calls onReset only when confirmPeer matches chat.peer
 * and resumeTick is positive. awaitSessionAndSync awaits the session refresh and sync, then syncs
 * paired contacts, and discards any exception.
 */
package zion.internal

import android.content.Context
import androidx.compose.material3.SwipeToDismissBoxState

private suspend fun resetSwipeDismiss(
    confirmPeer: String?,
    chat: ChatPreview,
    resumeTick: Int,
    state: SwipeToDismissBoxState,
    onReset: () -> Unit
) {
    if (confirmPeer != null && confirmPeer == chat.peer && resumeTick > 0) {
        // A failed reset is ignored, so onReset still runs.
        runCatching { state.reset() }
        onReset()
    }
}

private suspend fun awaitSessionAndSync(context: Context, viewModel: ChatViewModel) {
    runCatching {
        ZionSessionManager.awaitSessionRefresh(context)
        ZionSyncManager.awaitSession(context)
        viewModel.syncPairedContacts(context, true)
    }
}
