/*
 * Sets up device-pairing crypto. encryptVaultForPairing runs ECDH between this side's private key
 * and the peer's public key, cuts an AES key from the shared secret, and seals the payload with
 * AES-GCM. Key strings must be Base64 of PKCS#8 (private) and X.509 (public) EC encodings.
 * generateDeviceLinkKey stands alone and returns random bytes.
 */
package com.bravirel.app.devicelink

import com.bravirel.core.crypto.ZionCipher

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.SecretKeySpec

object DeviceLinkCrypto {

    data class EphemeralKeyPair(
        val publicKeyBase64: String,
        val privateKeyBase64: String
    )

    /**
     * ZionCipher's pair is read as (private, public), which is why first and second swap places
     * here.
     */
    fun generateEphemeralKeyPair(): EphemeralKeyPair {
        val pair = ZionCipher.generateKeyPair()
        return EphemeralKeyPair(
            publicKeyBase64 = pair.second,
            privateKeyBase64 = pair.first
        )
    }

    /**
     * AES key from ECDH: first 32 bytes of the shared secret.
     */
    private fun deriveAesFromEcdh(
        ephemeralPrivateKeyBase64: String,
        peerEphemeralPublicKeyBase64: String
    ): SecretKeySpec {
        val privateKey = privateKey(ephemeralPrivateKeyBase64)
        val publicKey = publicKey(peerEphemeralPublicKeyBase64)
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(privateKey)
        keyAgreement.doPhase(publicKey, true)
        val secret = keyAgreement.generateSecret()
        // The 32 bytes make an AES-256 key, and both sides must cut the secret the same way to get
        // matching keys.
        return SecretKeySpec(secret.copyOf(32), "AES")
    }

    fun encryptVaultForPairing(
        ephemeralPrivateB64: String,
        receiverEphemeralPubB64: String,
        plaintext: ByteArray
    ): String {
        val aesKey = deriveAesFromEcdh(ephemeralPrivateB64, receiverEphemeralPubB64)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the provider picks a fresh random one, which is then read back from
        // cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        val iv = cipher.iv
        val cipherText = cipher.doFinal(plaintext)
        // The output is the IV followed by the ciphertext with the GCM tag at its end, so the
        // receiver must split off the IV before decrypting.
        val combined = iv + cipherText
        return Base64.getEncoder().encodeToString(combined)
    }

    fun generateDeviceLinkKey(): String {
        val random = SecureRandom()
        // 32 random bytes encode to a 44-character Base64 string ending in one '='.
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Base64.getEncoder().encodeToString(bytes)
    }

    private fun privateKey(value: String): PrivateKey {
        val spec = PKCS8EncodedKeySpec(Base64.getDecoder().decode(value))
        val keyFactory = KeyFactory.getInstance("EC")
        return keyFactory.generatePrivate(spec)
    }

    private fun publicKey(value: String): PublicKey {
        val spec = X509EncodedKeySpec(Base64.getDecoder().decode(value))
        val keyFactory = KeyFactory.getInstance("EC")
        return keyFactory.generatePublic(spec)
    }

}
