/*
 * Per-instance contract for WebPush keys: check, create, remove, expose the public set, and
 * decrypt a message, which may return null or throw.
 */
package org.unifiedpush.android.connector.keys

import java.security.GeneralSecurityException

import org.unifiedpush.android.connector.data.PublicKeySet

interface KeyManager {
    fun exists(instance: String): Boolean
    fun generate(instance: String)
    fun delete(instance: String)
    fun getPublicKeySet(instance: String): PublicKeySet?
    @Throws(GeneralSecurityException::class)
    fun decrypt(instance: String, sealed: ByteArray): ByteArray?
}
