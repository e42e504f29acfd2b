package com.bravirel.core.crypto

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Turns a raw ECDH shared secret into an AES-256 key with HKDF-SHA256 (RFC 5869).
 */
object ZionEcdhKdf {
    private const val MAC_ALGORITHM = "HmacSHA256"
    private const val KEY_BYTES = 32

    // No salt is given, so HKDF uses a block of zero bytes as long as the hash, as RFC 5869 says.
    // The info binds the key to the v2 envelope, so it differs from the raw v1 key.
    private val SALT = ByteArray(KEY_BYTES)
    private val INFO = ZionCipher.E2E_V2_PREFIX.toByteArray(Charsets.UTF_8)

    fun deriveAesKey(sharedSecret: ByteArray): ByteArray {
        // Extract: PRK = HMAC(salt, secret).
        val extract = Mac.getInstance(MAC_ALGORITHM)
        extract.init(SecretKeySpec(SALT, MAC_ALGORITHM))
        val prk = extract.doFinal(sharedSecret)
        // Expand: 32 bytes fit in one HMAC-SHA256 block, so T(1) = HMAC(PRK, info | 0x01) is the
        // whole key.
        val expand = Mac.getInstance(MAC_ALGORITHM)
        expand.init(SecretKeySpec(prk, MAC_ALGORITHM))
        expand.update(INFO)
        expand.update(1.toByte())
        val okm = expand.doFinal()
        prk.fill(0)
        return okm.copyOf(KEY_BYTES)
    }
}
