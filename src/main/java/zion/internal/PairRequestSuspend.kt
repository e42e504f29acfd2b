/*
 * Checks a peer id entered by the user and sends a pairing request for it. It rejects the local id
 * and anything not in lowercase hyphenated UUID form, then looks up the stored contact state
 * between requester and peer. That lookup can end early with a message or open an existing chat.
 * Only for state NONE does it gather identity data, fetch a refresh token on the IO dispatcher,
 * set up the sync client and send the request. After sending, it resets the add-contact UI,
 * switches to CHATS and stores the sent status in activeQuery, while failures other than
 * cancellation are logged and shown as a status message.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.DebugLog as ZionDebugLogger
import zion.internal.LaunchState as ChatType
import zion.internal.ZionSyncClient
import zion.internal.ZionSyncClient as ClientSupport

internal suspend fun pairRequestSuspend(
    viewModel: ChatViewModel,
    context: Context,
    peerId: String
) {
    viewModel.setVisible(true)
    viewModel.setStatusMessage(null)

    val ownerStore = IdentityStore.get(context)
    // Uses the cached token when present and falls back to loading it.
    val ownerKey = ownerStore.getSessionToken() ?: ownerStore.loadSessionToken()
    val localId = ownerKey.trim().lowercase()

    // Only the local id is trimmed and lowercased here, so peerId must already be in that form to
    // match.
    if (peerId == localId) {
        viewModel.setVisible(false)
        viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_nickname_invalid))
        return
    }

    // Only lowercase hex matches, so an id with uppercase letters is reported as user not found.
    if (!peerId.matches(Pattern.compile("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$").toRegex())) {
        viewModel.setVisible(false)
        viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_user_not_found))
        return
    }

    // Prefer the owner id, fall back to the session token when it is blank
    val ownerId = ownerStore.getOwnerId()
    // The requester id falls back to the session token when the owner id is blank, and the
    // block-state lookup below is keyed by this value.
    val requesterId = if (!ownerId.isBlank()) ownerId else ownerKey
    viewModel.setVisible(false)
    val ns = BlockStore.getState(context, requesterId, peerId)
    when (ns) {
        ContactState.BLOCKED -> {
            viewModel.setStatusMessage(viewModel.getStringFormatted(R.string.error_peer_blocked_unblock, peerId))
            return
        }
        // An already accepted contact opens the chat directly and no new request is sent.
        ContactState.ACCEPTED -> { viewModel.openChat(peerId); return }
        ContactState.PENDING_OUT -> {
            viewModel.setStatusMessage(viewModel.getStringFormatted(R.string.error_request_already_sent, peerId))
            return
        }
        ContactState.PENDING_IN -> {
            viewModel.setStatusMessage(viewModel.getStringFormatted(R.string.error_respond_in_incoming, peerId))
            return
        }
        ContactState.NONE -> {}
    }

    try {
        if (ZionDebugLogger.enabled) {
            val sink = ZionDebugLogger.sink
            if (sink != null) {
                sink.invoke(LogLevel.DEBUG, "[ZION_PAIR] Avvio pairing", null)
            } else if (ZionDebugLogger.enabled) {
                println("ZION_DEBUG DEBUG: [ZION_PAIR] Avvio pairing")
            }
        }

        val identity = IdentityStore.get(context)
        val localSessionToken = identity.getSessionToken() ?: identity.loadSessionToken()
        val localPublicKey = identity.getPublicKey()
        val localNickname = identity.getNickname()

        // The token fetch runs on the IO dispatcher so that it does not block the caller's thread.
        val refreshToken = withContext(Dispatchers.IO) {
            identity.fetchRefreshToken()
        }

        // Called before instance() so that the client is configured from this context before
        // sending.
        ClientSupport.initFromContext(context)

        if (ZionDebugLogger.enabled) {
            ZionDebugLogger.log("[ZION_PAIR] Invio pair_request")
        }

        val client = ZionSyncClient.instance()
        client.sendPairRequest(
            peerId,
            localPublicKey,
            localNickname,
            refreshToken,
            localSessionToken
        )

        if (ZionDebugLogger.enabled) {
            ZionDebugLogger.log("[ZION_PAIR] pair_request inviato")
        }

        // Clears the add-contact flow and selection before switching to the chat list.
        viewModel.closeAddContact()
        viewModel.clearPeerInput()
        viewModel.clearSelection()
        viewModel.contactIds.clear()
        viewModel.screenState.value = ChatType.CHATS

        val status = viewModel.getLocalizedString(R.string.status_request_sent)
        // The sent status is shown through activeQuery, and the status message is cleared.
        viewModel.activeQuery.value = status
        viewModel.setStatusMessage(null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (ZionDebugLogger.enabled) {
            val sink = ZionDebugLogger.sink
            if (sink != null) {
                sink.invoke(LogLevel.ERROR, "[ZION_PAIR] ERRORE pairing", e)
            } else if (ZionDebugLogger.enabled) {
                println("ZION_DEBUG ERROR: [ZION_PAIR] ERRORE pairing")
                e.printStackTrace()
            }
        }
        viewModel.setStatusMessage("Errore: ${e.message}")
    }
}
