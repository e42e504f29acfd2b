/*
 * Holds the fields of an accepted pairing; queueId defaults to null when omitted.
 */
package com.bravirel.app.pairing

data class PairingAcceptResponse(
    val sessionToken: String,
    val publicKey: String,
    val nickname: String,
    val fromSessionToken: String,
    val queueId: String? = null,
)
