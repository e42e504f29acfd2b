/*
 * Rejects expired pairing data; otherwise sends a pair request to its session token.
 */
package com.bravirel.app.pairing

suspend fun ZionPairingManager.initiatePairing(data: PairingData) {
    if (data.exp <= System.currentTimeMillis()) error("pairing_expired")
    sendPairRequestToPeer(data.sessionToken, data)
}
