package org.symevik.android.connector.internal.keys

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import org.symevik.android.connector.internal.DBStore
import org.symevik.android.connector.internal.keys.WebPushKeysEntries.WebPushKeys

/** Key format for API 23+: the private key is stored encrypted with an AES-GCM key held in the Android Keystore. */
class WebPushKeysEntries23(
    private val instance: String,
    private val store: DBStore.KeyStore
) : WebPushKeysEntries {

    private val alias = "zion_up_webpush_$instance"

    override val webPushKeys: WebPushKeys?
        get() {
            val auth = store.get(instance, "auth") ?: return null
            val pub = store.get(instance, "pubKey") ?: return null
            val sealedPriv = store.get(instance, "privKey") ?: return null
            val iv = store.get(instance, "iv") ?: return null
            val wrapKey = loadWrapKey() ?: return null
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, wrapKey, GCMParameterSpec(128, WebPushKeys.b64decode(iv)))
            val priv = cipher.doFinal(WebPushKeys.b64decode(sealedPriv))
            val factory = KeyFactory.getInstance("EC")
            val keyPair = KeyPair(
                factory.generatePublic(X509EncodedKeySpec(WebPushKeys.b64decode(pub))),
                factory.generatePrivate(PKCS8EncodedKeySpec(priv))
            )
            return WebPushKeys(WebPushKeys.b64decode(auth), keyPair)
        }

    override fun genWebPushKeys(): WebPushKeys {
        val keys = WebPushKeys.generate()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, loadWrapKey() ?: newWrapKey())
        val sealedPriv = cipher.doFinal(keys.keyPair.private.encoded)
        store.set(
            instance,
            mapOf(
                "auth" to WebPushKeys.b64encode(keys.auth),
                "pubKey" to WebPushKeys.b64encode(keys.keyPair.public.encoded),
                "privKey" to WebPushKeys.b64encode(sealedPriv),
                "iv" to WebPushKeys.b64encode(cipher.iv),
            )
        )
        return keys
    }

    override fun hasWebPushKeys(): Boolean =
        store.get(instance, "auth") != null &&
            store.get(instance, "pubKey") != null &&
            store.get(instance, "privKey") != null &&
            store.get(instance, "iv") != null &&
            loadWrapKey() != null

    override fun deleteWebPushKeys() {
        store.remove(instance)
        runCatching { androidKeyStore().deleteEntry(alias) }
    }

    private fun androidKeyStore(): java.security.KeyStore =
        java.security.KeyStore.getInstance(KEYSTORE).apply { load(null) }

    private fun loadWrapKey(): SecretKey? =
        (androidKeyStore().getEntry(alias, null) as? java.security.KeyStore.SecretKeyEntry)?.secretKey

    private fun newWrapKey(): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
