package zion.internal

import java.security.PrivateKey

/**
 * Fornisce la chiave privata usata per la cifratura end-to-end.
 */
fun interface E2ePrivateKeyProvider {
    /**
     * The return type allows null, so callers must handle a missing key.
     */
    fun e2ePrivateKey(): PrivateKey?
}
