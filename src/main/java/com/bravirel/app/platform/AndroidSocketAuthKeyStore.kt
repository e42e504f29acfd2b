/*
 * Keeps one EC P-256 signing key pair in the Android Keystore under a fixed alias and exposes the
 * pair and its public key as Base64. publicKeySpkiBase64 calls ensureKeyPair, which calls
 * ensureKeystoreKey, so every entry point creates the key when it is missing.
 */
package com.bravirel.app.platform

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import zion.internal.ZionKeyProvider

/** Chiave ECDSA per autenticazione socket (Keystore). */
class AndroidSocketAuthKeyStore(private val context: Context) : ZionKeyProvider {
    /**
     * load(null) must run before an AndroidKeyStore instance can be queried.
     */
    private val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

    /**
     * Volatile makes a written value visible to other threads, but two threads may still both
     * compute and store it.
     */
    @Volatile
    private var cachedPublicKeyB64: String? = null

    private fun ensureKeystoreKey() {
        // An existing key is reused, so the alias keeps the same key across runs.
        if (keyStore.containsAlias(KEY_ALIAS)) return
        val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
        kpg.initialize(
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            )
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setUserAuthenticationRequired(false)
                .build()
        )
        // The Keystore stores the generated pair, so the returned object is not needed.
        kpg.generateKeyPair()
    }

    override fun ensureKeyPair(): java.security.KeyPair {
        ensureKeystoreKey()
        // The public key comes from the certificate stored with the entry, and the private key is
        // used as the Keystore returns it.
        val entry = keyStore.getEntry(KEY_ALIAS, null) as java.security.KeyStore.PrivateKeyEntry
        return java.security.KeyPair(entry.certificate.publicKey, entry.privateKey)
    }

    override fun publicKeySpkiBase64(): String =
        cachedPublicKeyB64 ?: run {
            val pub = ensureKeyPair().public
            // For Java public keys, encoded is the X.509 SubjectPublicKeyInfo form.
            val encoded = Base64.getEncoder().encodeToString(pub.encoded)
            cachedPublicKeyB64 = encoded
            encoded
        }

    companion object {
        private const val KEY_ALIAS = "zion_socket_auth_ecdsa"
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    }
}
