/*
 * Signs text with the provider's key pair using SHA256withECDSA and returns the signature as
 * Base64. Identity signatures cover "id:timestamp", with the timestamp as epoch milliseconds in
 * decimal. createSignedRequest and sign return that timestamp together with its signature, so the
 * signed text can be rebuilt from id and timestamp.
 */
package zion.internal

import java.security.Signature
import java.util.Base64

class RequestSigner(private val keyStore: ZionKeyProvider) {
    fun publicKeyBase64(): String {
        return keyStore.publicKeySpkiBase64()
    }

    fun signIdentity(id: String, timestamp: String = currentTimestamp()): String {
        val signature = Signature.getInstance("SHA256withECDSA")
        val keyPair = keyStore.ensureKeyPair()
        signature.initSign(keyPair.private)
        // For id "a" and timestamp "1000", the signed bytes are "a:1000".
        signature.update("$id:$timestamp".toByteArray(TextEncoding.CHARSET))
        return Base64.getEncoder().encodeToString(signature.sign())
    }

    fun signPayload(payload: String): String {
        val signature = Signature.getInstance("SHA256withECDSA")
        val keyPair = keyStore.ensureKeyPair()
        signature.initSign(keyPair.private)
        signature.update(payload.toByteArray(TextEncoding.CHARSET))
        return Base64.getEncoder().encodeToString(signature.sign())
    }

    fun createSignedRequest(id: String): ChatMatch {
        // The timestamp is read once and reused, so the returned value matches the one inside the
        // signature.
        val timestamp = currentTimestamp()
        val signature = signIdentity(id, timestamp)
        return ChatMatch(timestamp, signature)
    }

    /** The same signature as [createSignedRequest], as the (timestamp, signature) pair. */
    fun sign(id: String): Pair<String, String> = createSignedRequest(id).let { it.timestamp to it.signature }

    fun currentTimestamp(): String {
        return System.currentTimeMillis().toString()
    }
}
