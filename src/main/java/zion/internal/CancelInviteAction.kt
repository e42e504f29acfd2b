/*
 * Cancels a group invite off the main thread, always drops the group's stored peer token, then
 * removes the peer on a cancelled or removed result, or refreshes contacts and puts an error
 * string into selectedPeer on failure.
 */
package zion.internal

import android.app.Application
import com.bravirel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CancelInviteAction(viewModel: PairingViewModel, groupId: String) {
    val result = withContext(Dispatchers.IO) {
        val application = viewModel.getApplication<Application>()
        val fallbackKey = viewModel.fallbackKey
        withContext(Dispatchers.IO) {
            cancelGroupInviteCoroutine(application, fallbackKey, groupId)
        }
    }
    // The token is removed before the result is examined, so it goes whatever the outcome.
    viewModel.peerTokens.remove(groupId)
    when (result) {
        InviteCancelled, InviteRemoved -> viewModel.removePeer(groupId)
        InviteFailed -> {
            viewModel.refreshContacts()
            viewModel.selectedPeer.value = viewModel.getApplication<Application>()
                .getString(R.string.error_group_cancel_invite_failed)
        }
    }
}
