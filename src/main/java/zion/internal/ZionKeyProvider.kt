package zion.internal

import java.security.KeyPair

/** Provides the client's key pair and its public key. */
internal interface ZionKeyProvider {
    /**
     * May return null, so callers must handle a missing key.
     */
    fun publicKeySpkiBase64(): String?
    fun ensureKeyPair(): KeyPair
}
