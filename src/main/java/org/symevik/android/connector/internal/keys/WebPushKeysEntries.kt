package org.symevik.android.connector.internal.keys

import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import org.unifiedpush.android.connector.data.PublicKeySet
import zion.internal.EcPoints
import zion.internal.WebPushConstants

/** The stored WebPush keys (P-256 key pair and 16-byte auth secret) of one connector instance. */
interface WebPushKeysEntries {
    /** The stored keys, or null when none are stored. */
    val webPushKeys: WebPushKeys?

    /** Creates, stores and returns new keys, replacing any stored ones. */
    fun genWebPushKeys(): WebPushKeys

    fun hasWebPushKeys(): Boolean

    fun deleteWebPushKeys()

    /** One key set; [publicKeySet] is what the application server needs to encrypt for it. */
    class WebPushKeys(val auth: ByteArray, val keyPair: KeyPair) {
        val publicKeySet: PublicKeySet
            get() {
                val point = (keyPair.public as ECPublicKey).w
                val pub = EcPoints.encodePoint(
                    WebPushConstants.EC_POINT_FORMAT,
                    WebPushConstants.EC_COORD_SIZE,
                    point
                )
                return PublicKeySet(b64encode(pub), b64encode(auth))
            }

        companion object {
            /** A fresh P-256 key pair with a random auth secret. */
            fun generate(): WebPushKeys {
                val generator = KeyPairGenerator.getInstance("EC")
                generator.initialize(ECGenParameterSpec("secp256r1"))
                val auth = ByteArray(16).also { SecureRandom().nextBytes(it) }
                return WebPushKeys(auth, generator.generateKeyPair())
            }

            /** Base64url without padding, as RFC 8291 key fields are sent. */
            fun b64encode(bytes: ByteArray): String =
                Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

            fun b64decode(text: String): ByteArray =
                Base64.decode(text, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }
}
