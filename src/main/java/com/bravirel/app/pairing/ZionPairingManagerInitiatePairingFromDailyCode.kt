package com.bravirel.app.pairing

import zion.internal.AppServices

/**
 * Resolves a daily code to the peer's session token and nonce, then sends that peer
 * a pair request valid for ten minutes.
 */
suspend fun ZionPairingManager.initiatePairingFromDailyCode(dailyCode: String) {
    // Trimmed and uppercased, so lookup ignores case and surrounding spaces.
    val code = dailyCode.trim().uppercase()
    val socket = (if (AppServices.initialized) AppServices.socket else null)
        ?: error("ZionRuntime not initialized — call ZionRuntime.ensure() first")
    // An unknown code throws not_found; first is the peer's session token, second its nonce.
    val resolved = socket.resolveDailyCode(code) ?: error("not_found")
    // Expiry is send time plus 600,000 ms (10 × 60 × 1000).
    sendPairRequestToPeer(
        sessionToken = resolved.first,
        pairingData = PairingData(
            sessionToken = resolved.first,
            publicKey = resolved.second,
            nickname = "",
            queueId = "",
            exp = System.currentTimeMillis() + 10L * 60L * 1000L,
        ),
    )
}
