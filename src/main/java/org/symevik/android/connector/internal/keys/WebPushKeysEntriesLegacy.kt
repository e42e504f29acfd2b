package org.symevik.android.connector.internal.keys

import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import org.symevik.android.connector.internal.DBStore
import org.symevik.android.connector.internal.keys.WebPushKeysEntries.WebPushKeys

/** Legacy key format: the private key is stored unwrapped (PKCS#8) next to the public key and auth. */
class WebPushKeysEntriesLegacy(
    private val instance: String,
    private val store: DBStore.KeyStore
) : WebPushKeysEntries {

    override val webPushKeys: WebPushKeys?
        get() {
            val auth = store.get(instance, "auth") ?: return null
            val pub = store.get(instance, "pubKey") ?: return null
            val priv = store.get(instance, "privKey") ?: return null
            val factory = KeyFactory.getInstance("EC")
            val keyPair = KeyPair(
                factory.generatePublic(X509EncodedKeySpec(WebPushKeys.b64decode(pub))),
                factory.generatePrivate(PKCS8EncodedKeySpec(WebPushKeys.b64decode(priv)))
            )
            return WebPushKeys(WebPushKeys.b64decode(auth), keyPair)
        }

    override fun genWebPushKeys(): WebPushKeys {
        val keys = WebPushKeys.generate()
        store.set(
            instance,
            mapOf(
                "auth" to WebPushKeys.b64encode(keys.auth),
                "pubKey" to WebPushKeys.b64encode(keys.keyPair.public.encoded),
                "privKey" to WebPushKeys.b64encode(keys.keyPair.private.encoded),
            )
        )
        return keys
    }

    override fun hasWebPushKeys(): Boolean =
        store.get(instance, "auth") != null &&
            store.get(instance, "pubKey") != null &&
            store.get(instance, "privKey") != null

    override fun deleteWebPushKeys() {
        store.remove(instance)
    }
}
