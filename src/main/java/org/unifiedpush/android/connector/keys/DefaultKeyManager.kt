/*
 * Stores per-instance WebPush key material in a DBStore key store and decrypts incoming Web Push
 * messages with it. Each key operation builds a fresh entries object for the instance, picked by
 * the legacy flag, so no keys are cached here. decrypt parses the message header and derives an
 * ECDH secret from the stored private key and the sender's ephemeral key. HKDF expands that secret
 * into an AES-GCM key and nonce, and the plaintext is returned with its padding stripped.
 */
package org.unifiedpush.android.connector.keys

import android.content.Context

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECPublicKeySpec

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.unifiedpush.android.connector.data.PublicKeySet
import org.unifiedpush.android.connector.internal.DBStore
import org.unifiedpush.android.connector.internal.keys.WebPushKeysEntries
import org.unifiedpush.android.connector.internal.keys.WebPushKeysEntries23
import org.unifiedpush.android.connector.internal.keys.WebPushKeysEntriesLegacy

import zion.internal.ByteArrays
import zion.internal.CryptoEngines
import zion.internal.DecryptErrors
import com.google.crypto.tink.subtle.Hkdf
import com.google.crypto.tink.internal.EllipticCurvesUtil
import zion.internal.EcPoints
import zion.internal.KeyErrors
import zion.internal.WebPushConstants

/**
 * Default [KeyManager], keeping the WebPush keys in the [DBStore] key store.
 */
class DefaultKeyManager(
    private val store: DBStore.KeyStore,
    private val legacy: Boolean = false
) : KeyManager {
    /**
     * Building from a Context always uses the non-legacy layout.
     */
    constructor(context: Context) : this(DBStore.get(context).keys, false)

    /**
     * Built anew on every call; legacy only decides which entries class reads and writes the
     * shared store.
     */
    private fun getKeyStoreEntries(instance: String): WebPushKeysEntries =
        if (!legacy) {
            WebPushKeysEntries23(instance, store)
        } else {
            WebPushKeysEntriesLegacy(instance, store)
        }

    override fun exists(instance: String): Boolean =
        getKeyStoreEntries(instance).hasWebPushKeys()

    override fun generate(instance: String) {
        getKeyStoreEntries(instance).genWebPushKeys()
    }

    override fun delete(instance: String) {
        getKeyStoreEntries(instance).deleteWebPushKeys()
    }

    override fun getPublicKeySet(instance: String): PublicKeySet? {
        return getKeyStoreEntries(instance).webPushKeys?.publicKeySet
    }

    @Throws(GeneralSecurityException::class)
    override fun decrypt(instance: String, sealed: ByteArray): ByteArray? {
        // An instance with no stored keys gives null rather than an exception.
        val keys = getKeyStoreEntries(instance).webPushKeys ?: return null
        val auth = keys.auth.clone()
        val myPublicKey = keys.keyPair.public as ECPublicKey
        val publicKeyBytes = EcPoints.encodePoint(
            WebPushConstants.EC_POINT_FORMAT,
            WebPushConstants.EC_COORD_SIZE,
            myPublicKey.w
        )
        val privateKey = keys.keyPair.private as ECPrivateKey

        if (publicKeyBytes.size != 65) {
            KeyErrors.fail("recipient public key must have 65 bytes")
            return null
        }
        if (auth.size != 16) {
            KeyErrors.fail("auth secret must have 16 bytes")
            return null
        }

        // 103 is the 86-byte header plus a 16-byte GCM tag plus at least one byte of padded
        // plaintext.
        if (sealed.size < 103) {
            DecryptErrors.fail("ciphertext too short")
            return null
        }
        if (sealed.size > 4096) {
            DecryptErrors.fail("ciphertext too long")
            return null
        }

        // Header: 16-byte salt, 4-byte record size, 1-byte key id length, 65-byte key id (86 bytes).
        val b = ByteBuffer.wrap(sealed)
        val salt = ByteArray(16)
        b.get(salt)
        val recordSize = b.int
        // The record size must cover the whole body, so the message is a single record: a 500-byte
        // message needs a recordSize of at least 414 and at most 4096.
        if (recordSize > 4096 || recordSize < sealed.size - (16 + 4 + 1 + 65)) {
            throw GeneralSecurityException("invalid record size: $recordSize")
        }
        val keyIdSize = b.get().toInt()
        if (keyIdSize != 65) {
            throw GeneralSecurityException("invalid ephemeral public key size: $keyIdSize")
        }

        // Reads the ephemeral public key, coming from the user agent, from the ciphertext.
        val keyId = ByteArray(65)
        b.get(keyId)
        val ephPublicPoint = EcPoints.decodePoint(
            WebPushConstants.EC_POINT_FORMAT,
            WebPushConstants.EC_COORD_SIZE,
            keyId
        )
        // Everything after the 86-byte header is ciphertext with its tag.
        val encrypted = ByteArray(sealed.size - (16 + 4 + 1 + 65))
        b.get(encrypted)

        // Calculates the ECDH shared secret.
        EllipticCurvesUtil.checkPointOnCurve(ephPublicPoint, privateKey.params.curve)
        // The sender point was checked to lie on the recipient's curve before it is turned into a
        // key with the same curve parameters.
        val ecSpec = privateKey.params
        val ephPublicKey = (CryptoEngines.KEY_FACTORY.policy.getInstance("EC") as KeyFactory)
            .generatePublic(ECPublicKeySpec(ephPublicPoint, ecSpec))
        val ka = CryptoEngines.KEY_AGREEMENT.policy.getInstance("ECDH") as KeyAgreement
        ka.init(privateKey)

        val sharedSecret: ByteArray
        try {
            ka.doPhase(ephPublicKey, true)
            sharedSecret = ka.generateSecret()
            val curve = privateKey.params.curve
            val secretValue = BigInteger(1, sharedSecret)
            // Accepts only values from 0 up to the field modulus minus one.
            if (secretValue.signum() == -1 || secretValue.compareTo(EllipticCurvesUtil.getModulus(curve)) >= 0) {
                throw GeneralSecurityException("shared secret is out of range")
            }
            // The shared secret must be the x coordinate of a point on the curve.
            EcPoints.computeY(secretValue, true, curve)
        } catch (ex: IllegalStateException) {
            // Key agreement state errors are rethrown as the declared GeneralSecurityException.
            throw GeneralSecurityException(ex)
        }

        // HKDF-SHA256 with auth as salt and, as info, the prefix followed by the recipient key and
        // then the sender key gives 32 bytes of input keying material.
        val ikm = Hkdf.computeHkdf(
            "HMACSHA256",
            sharedSecret,
            auth,
            ByteArrays.concat(WebPushConstants.INFO_PREFIX, publicKeyBytes, keyId),
            32
        )
        // The message salt then turns that material into a 16-byte AES-128 key here and a 12-byte
        // nonce on the next line.
        val cek = Hkdf.computeHkdf("HMACSHA256", ikm, salt, WebPushConstants.KEY_CEK_ARR, 16)
        val nonce = Hkdf.computeHkdf("HMACSHA256", ikm, salt, WebPushConstants.KEY_NONCE_ARR, 12)
        val cipher = CryptoEngines.CIPHER.policy.getInstance("AES/GCM/NoPadding") as Cipher
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(cek, "AES"), GCMParameterSpec(128, nonce))
        // doFinal checks the 128-bit tag and throws if it does not match.
        val paddedCipher = cipher.doFinal(encrypted)
        if (paddedCipher.isEmpty()) {
            DecryptErrors.fail("decryption failed")
            return null
        }
        // Walks back over trailing zero bytes and stops at index 0 at the latest, so the index
        // stays valid.
        var padIndex = paddedCipher.size - 1
        while (padIndex > 0) {
            if (paddedCipher[padIndex].toInt() != 0) {
                break
            }
            padIndex--
        }
        // The last non-zero byte must be the 0x02 delimiter: for h, i, 0x02, 0, 0, padIndex stops
        // at 2 and copyOf returns the two bytes h, i.
        return if (paddedCipher[padIndex].toInt() != 0x02) {
            DecryptErrors.fail("decryption failed")
            null
        } else {
            return paddedCipher.copyOf(padIndex)
        }
    }
}
