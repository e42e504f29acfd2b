package zion.internal

import java.security.KeyPair

/** Provides the client's key pair and its public key. */
interface ZionKeyProvider {
    fun publicKeySpkiBase64(): String
    fun ensureKeyPair(): KeyPair
}
