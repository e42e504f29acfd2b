/*
 * Refreshes public-key info for a set of peers. Each id is first normalized and deduplicated, and
 * unknown peers are skipped. For each remaining peer, the code finds its contact, looks it up by
 * nickname or contact id, and applies the result on Dispatchers.Main. A failure affects only that
 * peer.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun PeerNicknameCoroutine(
    peerIds: Collection<String>,
    conversation: ChatViewModel,
    appContext: Context,
) {
    // For example, " Alice " and "alice" collapse to the single id "alice".
    peerIds.map { it.trim().lowercase(Locale.ROOT) }
        .filterNot(String::isBlank)
        .distinct()
        .forEach { peerId ->
            if (!(conversation.hasLinkedDevice(peerId) ||
                    conversation.isPeerKnown(appContext, conversation.activeChatId, peerId))
            ) {
                return@forEach
            }

            val contactId = TempLaneStore.resolveContactId(appContext, conversation.activeChatId, peerId)
            val contact = ZionPairingManager.get(appContext).findForPeer(peerId)
                ?: ZionPairingManager.get(appContext).findByContactId(contactId)
            // A blank or missing nickname falls back to the resolved contact id.
            val lookup = contact?.nickname
                ?.takeUnless(String::isBlank)
                ?: contactId
            val token = contact?.sessionToken
            // Exceptions from init or the fetch, or a null result, skip this peer and move to the
            // next.
            val info = runCatching {
                AppServices.init(appContext)
                AppServices.api.fetchPublicKeyInfo(lookup, token)
            }.getOrNull() ?: return@forEach
            withContext(Dispatchers.Main) {
                conversation.applyLookupResult(contactId, info, requestedPeerId = peerId)
            }
        }
}
