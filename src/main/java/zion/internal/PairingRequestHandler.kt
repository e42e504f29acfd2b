/*
 * Handles an incoming pairing request. It records the request as pending, stops loading and
 * resolves on the IO dispatcher which contact id the request refers to. A chat opens only when
 * that id is non-blank, known to the pairing manager and not a duplicate of the active chat.
 * Otherwise the active name is cleared and an open chat is backed out to CHATS. A notification
 * follows unless AppConfig suppresses notifications.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.PairingRequest
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pairingRequestHandler(
    viewModel: ChatViewModel,
    request: PairingRequest,
    context: Context
) {
    viewModel.setPendingRequest(request)
    viewModel.setLoading(false)

    val pairingManager = ZionPairingManager.get(context)
    val contactId = withContext(Dispatchers.IO) {
        pairingManager.resolveContactIdFromRequest(request)
    }
    val hasContact = !contactId.isNullOrBlank() && pairingManager.findByContactId(contactId) != null
    val duplicate = !contactId.isNullOrBlank() && ChatViewModel.isDuplicateContact(context, viewModel.activeChatId, contactId)

    if (hasContact && !duplicate) {
        viewModel.setActiveName(contactId)
        // hasContact being true implies contactId is non-null, so the non-null assertion cannot
        // throw here.
        viewModel.openChat(contactId!!)
    } else {
        viewModel.setActiveName(null)
        if (viewModel.getScreen() == ChatType.CHAT) {
            viewModel.onBackPressed()
            viewModel.screenState.value = ChatType.CHATS
        }
    }

    if (!AppConfig.notificationsSuppressed) {
        NotificationHelper2.notifyPairingRequest(context, request)
    }
}
