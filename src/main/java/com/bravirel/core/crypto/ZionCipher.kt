/*
 * Encrypts and decrypts strings between two P-256 key holders. generateKeyPair hands out Base64
 * PKCS#8 private and X.509 public keys, which privateKey and publicKey parse back. Both directions
 * go through sharedKey: ECDH between one's own private key and the peer's public key, then either
 * ZionEcdhKdf.deriveAesKey or the raw 32-byte secret as an AES key. encrypt produces Base64 of IV
 * plus AES-GCM ciphertext; decrypt strips any "E2E:" prefix with encryptedBody and picks the key
 * derivation from the prefix version.
 */
package com.bravirel.core.crypto

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object ZionCipher {
    /**
     * encryptedBody strips either prefix; only the v2 prefix makes decrypt try the derived key
     * first.
     */
    const val E2E_PREFIX = "E2E:v1:"
    const val E2E_V2_PREFIX = "E2E:v2:"

    fun generateKeyPair(): Pair<String, String> {
        val kpg = KeyPairGenerator.getInstance("EC")
        kpg.initialize(ECGenParameterSpec("secp256r1"))
        val kp = kpg.generateKeyPair()
        
        val privateKeyB64 = Base64.getEncoder().encodeToString(kp.private.encoded)
        val publicKeyB64 = Base64.getEncoder().encodeToString(kp.public.encoded)
        
        return Pair(privateKeyB64, publicKeyB64)
    }

    fun looksEncrypted(payload: String?): Boolean {
        val safePayload = payload ?: ""
        val trimmed = safePayload.trim()
        // Any "E2E:" prefix counts, regardless of version or case; a null payload becomes "" and
        // yields false.
        if (trimmed.startsWith("E2E:", ignoreCase = true)) return true
        // Without a prefix, a string longer than 40 characters made only of standard or URL-safe
        // Base64 characters is treated as encrypted.
        return trimmed.length > 40 && trimmed.matches(Regex("^[A-Za-z0-9+/=_-]+$"))
    }
    
    private fun publicKey(b64: String): PublicKey {
        return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(b64)))
    }

    private fun privateKey(b64: String): PrivateKey {
        return KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)))
    }

    fun encrypt(plain: String, privateKeyB64: String, theirPublicB64: String): String {
        return encrypt(plain, privateKey(privateKeyB64), theirPublicB64)
    }

    // Output is the Base64 of IV followed by the AES-GCM ciphertext.
    fun encrypt(plain: String, privateKey: PrivateKey, theirPublicB64: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Encryption always uses the key passed through ZionEcdhKdf (useHkdf = true).
        val shared = sharedKey(privateKey, theirPublicB64, useHkdf = true)
        // No IV is supplied, so the provider generates a fresh one for each call, read back from
        // cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, shared)
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        // The IV comes first so decryptWithKdf can split off the first 12 bytes; doFinal leaves
        // the GCM tag at the end of the ciphertext.
        val payload = iv + ciphertext
        return Base64.getEncoder().encodeToString(payload)
    }

    fun decrypt(payload: String, privateKeyB64: String, theirPublicB64: String): String {
        return decrypt(payload, privateKey(privateKeyB64), theirPublicB64)
    }

    // v2 envelopes are tried with the HKDF key first, then with the legacy raw key.
    fun decrypt(payload: String, privateKey: PrivateKey, theirPublicB64: String): String {
        val preferredV2 = usesHkdfEnvelope(payload.trim())
        return try {
            decryptWithKdf(payload, privateKey, theirPublicB64, preferredV2)
        } catch (e: Exception) {
            // Only v2 payloads get a second attempt; any exception from the first, such as a tag
            // mismatch under the wrong key, triggers the raw-key retry, whose failure propagates.
            if (!preferredV2) throw e
            decryptWithKdf(payload, privateKey, theirPublicB64, false)
        }
    }

    private fun decryptWithKdf(payload: String, privateKey: PrivateKey, theirPublicB64: String, useHkdf: Boolean): String {
        val body = encryptedBody(payload)
        val decoded = Base64.getDecoder().decode(body)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val shared = sharedKey(privateKey, theirPublicB64, useHkdf)
        // Expects a 12-byte IV and a 128-bit tag; a decoded payload shorter than 12 bytes makes
        // copyOfRange throw.
        val iv = decoded.copyOfRange(0, 12)
        cipher.init(Cipher.DECRYPT_MODE, shared, GCMParameterSpec(128, iv))
        val ciphertext = decoded.copyOfRange(12, decoded.size)
        return String(cipher.doFinal(ciphertext))
    }

    private fun usesHkdfEnvelope(payload: String): Boolean =
        payload.trim().startsWith(E2E_V2_PREFIX, ignoreCase = true)

    private fun encryptedBody(payload: String): String {
        return when {
            payload.startsWith(E2E_V2_PREFIX, ignoreCase = true) -> payload.substring(E2E_V2_PREFIX.length)
            payload.startsWith(E2E_PREFIX, ignoreCase = true) -> payload.substring(E2E_PREFIX.length)
            // Handles other version numbers, e.g. "e2e:v3:QUJD" becomes "QUJD"; "E2E:" not
            // followed by v and digits is left unchanged.
            payload.startsWith("E2E:", ignoreCase = true) -> payload.replace(Regex("^E2E:v\\d+:", RegexOption.IGNORE_CASE), "")
            else -> payload.trim()
        }
    }

    private fun sharedKey(privateKeyB64: String, theirPublicB64: String, useHkdf: Boolean): SecretKeySpec {
        return sharedKey(privateKey(privateKeyB64), theirPublicB64, useHkdf)
    }

    private fun sharedKey(privateKey: PrivateKey, theirPublicB64: String, useHkdf: Boolean): SecretKeySpec {
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(privateKey)
        // Each side combines its own private key with the other's public key, so both reach the
        // same secret.
        keyAgreement.doPhase(publicKey(theirPublicB64), true)
        val sharedSecret = keyAgreement.generateSecret()
        // A P-256 ECDH secret is 32 bytes, so copyOf(32) keeps all of it as an AES-256 key.
        val keyBytes = if (useHkdf) ZionEcdhKdf.deriveAesKey(sharedSecret) else sharedSecret.copyOf(32)
        return SecretKeySpec(keyBytes, "AES")
    }
}
