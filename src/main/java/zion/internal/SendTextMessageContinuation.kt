/*
 * Sends a text message through the queue API for a contact found by session token, falling back to
 * a peer lookup, and returns whether the server reported delivery. The contact's session is
 * refreshed first and its values feed the push. Any canonical queue id the server returns is
 * written back to the contact.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.pairing.ZionPeerSessionHeal

suspend fun ZionPairingManager.sendTextMessageContinuation(
    sessionToken: String,
    appContext: Context,
    peerId: String,
    clientId: String,
    ttlSeconds: Int?,
): Boolean {
    var contact = findBySessionToken(sessionToken)
        ?: findForPeer(sessionToken)
    contact = contact?.let { ZionPeerSessionHeal.refreshContactSession(appContext, it) }
    // A blank or missing stored token falls back to the token passed in. For example, a contact
    // token of "  " trims to empty, so the caller's token is used.
    val resolvedSessionToken = contact?.sessionToken?.trim().orEmpty().ifBlank { sessionToken }
    val sourceQueueId = contact?.inboundQueueId?.trim().orEmpty()
    val result = AppServices.api.pushToQueue(
        sourceQueueId = sourceQueueId,
        recipient = peerId,
        sessionToken = resolvedSessionToken,
        msgType = "text",
        clientId = clientId,
        ttlSeconds = ttlSeconds,
    )
    // When the server reports the queue missing, the push is retried once with an empty source
    // queue id. The retry's result then replaces the first result for every later step.
    val healedQueueId = if (result.isQueueMissingValue() && resolvedSessionToken.isNotBlank()) {
        AppServices.api.pushToQueue(
            sourceQueueId = "",
            recipient = peerId,
            sessionToken = resolvedSessionToken,
            msgType = "text",
            clientId = clientId,
            ttlSeconds = ttlSeconds,
        )
    } else {
        result
    }
    healedQueueId.getCanonicalQueueIdValue()?.let { contact?.let { contact ->
        applyCanonicalQueueId(
            contact = contact,
            queueId = it,
        )
    } }
    // Counts as delivered if the result is ok, or if its delivered value is exactly immediate or
    // queued.
    val delivered = healedQueueId.isOkValue() ||
        healedQueueId.getDeliveredValue() == "immediate" ||
        healedQueueId.getDeliveredValue() == "queued"
    if (delivered) {
        mr2.g1(8, resolvedSessionToken)
    } else {
        mr2.g1(8, resolvedSessionToken)
        healedQueueId.isQueueMissingValue()
    }
    return delivered
}
