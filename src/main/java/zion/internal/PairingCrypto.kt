/*
 * Encrypts and decrypts short strings between paired devices using ECDH on secp256r1, a SHA-256
 * hash of the shared secret as the AES key, and AES-GCM. encrypt makes a new key pair on each call
 * and returns Base64 of that pair's encoded public key, a 12-byte IV and the ciphertext with its
 * tag. decrypt splits this layout at fixed offsets and repeats the key derivation with the
 * recipient's private key. isValidPayload checks only the Base64 form and the length.
 */
package zion.internal

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object PairingCrypto {
    /**
     * Byte length that decrypt and isValidPayload assume for the sender-key prefix; it must match
     * the encoding that encrypt writes, or every later offset shifts.
     */
    private const val PUBLIC_KEY_LENGTH = 91

    fun decrypt(encryptedB64: String, myPrivateKey: PrivateKey): String? {
        val combined = Base64.getDecoder().decode(encryptedB64)
        // Needs at least one byte after the key and the IV: 103 bytes is rejected and 104 passes.
        if (combined.size <= PUBLIC_KEY_LENGTH + 12) {
            Preconditions3.fail("pairing_payload_too_short")
            return null
        }
        val publicKeyBytes = combined.sliceArray(0 until PUBLIC_KEY_LENGTH)
        val iv = combined.sliceArray(PUBLIC_KEY_LENGTH until PUBLIC_KEY_LENGTH + 12)
        val ciphertext = combined.sliceArray(PUBLIC_KEY_LENGTH + 12 until combined.size)

        val publicKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKeyBytes))

        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(myPrivateKey)
        keyAgreement.doPhase(publicKey, true)
        val sharedSecret = keyAgreement.generateSecret()

        val encKey = MessageDigest.getInstance("SHA-256").digest(sharedSecret)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(encKey, "AES"), GCMParameterSpec(128, iv))
        // Checks the 128-bit tag, so altered or wrongly keyed input throws instead of returning
        // null.
        val plaintext = cipher.doFinal(ciphertext)
        return String(plaintext, Charsets.UTF_8)
    }

    fun encrypt(plaintext: String, recipientPubKeyB64: String): String {
        val myKeyPair = KeyPairGenerator.getInstance("EC").also { it.initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

        val recipientPubKeyBytes = Base64.getDecoder().decode(recipientPubKeyB64)
        val recipientPubKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(recipientPubKeyBytes))

        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(myKeyPair.private)
        keyAgreement.doPhase(recipientPubKey, true)
        val sharedSecret = keyAgreement.generateSecret()

        val encKey = MessageDigest.getInstance("SHA-256").digest(sharedSecret)
        // Each message gets a new random IV, which is sent in clear right after the public key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(encKey, "AES"), GCMParameterSpec(128, iv))
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))

        val myPubKeyBytes = myKeyPair.public.encoded
        val combined = myPubKeyBytes + iv + ciphertext
        return Base64.getEncoder().encodeToString(combined)
    }

    fun isValidPayload(payloadB64: String): Boolean {
        val trimmed = payloadB64.trim()
        if (trimmed.isBlank()) {
            return false
        }
        return runCatching {
            // The minimum is 91 + 12 + 16 = 119 bytes, meaning a 16-byte tag plus at least one
            // ciphertext byte; malformed Base64 throws and maps to false.
            Base64.getDecoder().decode(trimmed).size > PUBLIC_KEY_LENGTH + 12 + 16
        }.getOrDefault(false)
    }
}
