package com.bravirel.core.crypto

import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import zion.internal.ChatStore
import zion.internal.IdentityKeys
import zion.internal.IdentityStore
import zion.internal.ZionApiClient

/**
 * End-to-end crypto of 1:1 messages: this device's P-256 key pair (the account's identity pair,
 * IdentityKeys, whose public key pairing hands out) and the contacts' public keys, kept in the
 * encrypted key store, sealed and opened with [ZionCipher]'s ECDH + AES-GCM envelopes.
 */
class ZionCryptoService(
    private val keyStore: ChatStore,
    private val api: ZionApiClient,
) {
    private val lock = Any()

    /** Makes this device's key pair the first time; later calls keep the one stored. */
    fun ensureKeyPair() {
        synchronized(lock) {
            if (IdentityStore.get(keyStore.context).getPublicKey().isNotBlank()) return
            val (privateKey, publicKey) = ZionCipher.generateKeyPair()
            IdentityKeys.store(keyStore.context, privateKey, publicKey)
        }
    }

    /** This device's public key (X.509, Base64), made first if there is none yet. */
    fun publicKeyBase64(): String {
        ensureKeyPair()
        return IdentityStore.get(keyStore.context).getPublicKey()
    }

    /** Stores a contact's public key (Base64); a blank key is ignored. */
    fun saveContactKey(contact: String, key: String) {
        val trimmed = key.trim()
        if (trimmed.isEmpty()) return
        keyStore.prefs.edit().putString(contactKeyName(contact), trimmed).commit()
    }

    /** The stored public key of a contact, or null. */
    fun contactKey(contact: String): String? =
        keyStore.prefs.getString(contactKeyName(contact), null)?.trim()?.ifBlank { null }

    fun clearContactKey(contact: String) {
        keyStore.prefs.edit().remove(contactKeyName(contact)).commit()
    }

    /** Forgets every contact key (the key pair is the identity's, IdentityKeys). */
    fun wipeLocal() {
        synchronized(lock) {
            val prefs = keyStore.prefs
            val editor = prefs.edit()
            for (name in prefs.all.keys) {
                if (name.startsWith(CONTACT_KEY_PREFIX)) editor.remove(name)
            }
            editor.commit()
        }
    }

    /**
     * Seals [plain] for [contact] as an `E2E:v2:` envelope. The contact's key comes from the store,
     * or else from the server (with [token]) and is then stored. Null when no key can be had or
     * sealing fails.
     */
    suspend fun encryptFor(contact: String, plain: String, token: String): String? {
        ensureKeyPair()
        val privateKey = ownPrivateKey() ?: return null
        val theirKey = contactKey(contact) ?: fetchContactKey(contact, token)?.also { saveContactKey(contact, it) } ?: return null
        return runCatching { ZionCipher.E2E_V2_PREFIX + ZionCipher.encrypt(plain, privateKey, theirKey) }.getOrNull()
    }

    /**
     * Opens a payload from [contact]. Text that does not look encrypted is returned as it is. When
     * the stored key fails, the contact's current key is fetched from the server (it may have made a
     * new one) and tried once, and kept only when it opens the payload; null when the payload still cannot be opened.
     */
    suspend fun decryptFrom(contact: String, payload: String, token: String): String? {
        if (!ZionCipher.looksEncrypted(payload)) return payload
        ensureKeyPair()
        val privateKey = ownPrivateKey() ?: return null
        val stored = contactKey(contact)
        if (stored != null) {
            runCatching { ZionCipher.decrypt(payload, privateKey, stored) }.getOrNull()?.let { return it }
        }
        val fresh = fetchContactKey(contact, token) ?: return null
        if (fresh == stored) return null
        return runCatching { ZionCipher.decrypt(payload, privateKey, fresh) }.getOrNull()?.also { saveContactKey(contact, fresh) }
    }

    private fun ownPrivateKey() = IdentityKeys.loadPrivateKey(keyStore.context)

    /** Asks the server for the contact's public key; null when the server has none or fails. */
    private suspend fun fetchContactKey(contact: String, token: String): String? {
        val fetched = try {
            api.fetchPublicKey(contact.trim(), token.trim().ifBlank { null })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        return fetched?.trim()?.ifBlank { null }
    }

    private companion object {
        const val CONTACT_KEY_PREFIX = "contact_key:"

        fun contactKeyName(contact: String): String = CONTACT_KEY_PREFIX + contact.trim().lowercase(Locale.ROOT)
    }
}
