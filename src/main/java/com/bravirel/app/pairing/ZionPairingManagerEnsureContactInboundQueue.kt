package com.bravirel.app.pairing

import zion.internal.ZionSyncClient as ClientSupport
import zion.internal.ZionSessionManager

/**
 * Waits for messaging to initialise when needed, then registers the contact's inbound
 * queue id together with this device's own token.
 */
internal suspend fun ZionPairingManager.ensureContactInboundQueue(contact: ZionContact): ZionContact {
    // Waits only when the client is neither connected, connecting nor offline; a failing wait is
    // swallowed and registration continues.
    if (!(ClientSupport.isConnected() || ClientSupport.isConnecting() || ClientSupport.isOffline())) {
        runCatching { ZionSessionManager.awaitMessagingInit(app) }
    }
    val inboundQueueId = contact.inboundQueueId.trim()
    if (inboundQueueId.isBlank()) return contact

    // Without an own token nothing is forwarded; the contact comes back unchanged either way.
    val myToken = identity.ownToken().orEmpty()
    if (myToken.isNotBlank()) ClientSupport.forwardMessage(inboundQueueId, myToken)
    return contact
}
