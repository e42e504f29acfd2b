/*
 * Holds a peer's session token, public key, nickname, queue id and exp value.
 */
package com.bravirel.app.pairing

data class PairingData(
    val sessionToken: String,
    val publicKey: String,
    val nickname: String,
    val queueId: String,
    val exp: Long
)
