/*
 * Static facade over the shared ZionCryptoService. Every key and encrypt or decrypt call first
 * runs AppServices.init, then delegates to AppServices.crypto. The overloads that take a
 * ZionContact instead go to ZionPrivacyCrypto.
 */
package com.bravirel.app.crypto

import android.content.Context
import com.bravirel.app.pairing.ZionContact
import com.bravirel.core.crypto.ZionCryptoService
import zion.internal.AppServices

object ZionCrypto {
    fun ensureKeyPair(context: Context) = service(context).ensureKeyPair()

    fun publicKeyBase64(context: Context): String = service(context).publicKeyBase64()

    suspend fun encryptFor(
        context: Context,
        contact: String,
        plain: String,
        token: String,
    ): String? = service(context).encryptFor(contact, plain, token)

    suspend fun decryptFrom(
        context: Context,
        contact: String,
        payload: String,
        token: String,
    ): String? = service(context).decryptFrom(contact, payload, token)

    fun saveContactKey(context: Context, nickname: String, key: String) {
        service(context).saveContactKey(nickname, key)
    }

    fun contactKey(context: Context, nickname: String): String? = service(context).contactKey(nickname)

    fun clearContactKey(context: Context, nickname: String) {
        service(context).clearContactKey(nickname)
    }

    fun wipeLocal(context: Context) {
        service(context).wipeLocal()
    }

    /**
     * When both are omitted, messageId and sentAt come from separate clock reads, so they can
     * differ by a millisecond.
     */
    fun encryptForContact(
        context: Context,
        contact: ZionContact,
        plaintext: String,
        messageId: Long = System.currentTimeMillis(),
        sentAt: Long = System.currentTimeMillis(),
        chatLane: String? = null,
        media: ZionPrivacyCrypto.MediaPayload? = null,
    ): String? = ZionPrivacyCrypto.encryptForContact(
        context,
        contact,
        plaintext,
        messageId,
        sentAt,
        chatLane,
        media,
    )

    /**
     * Only the text of the decrypted result is returned; a null result from ZionPrivacyCrypto
     * stays null.
     */
    fun decryptFromContact(context: Context, contact: ZionContact, blob: String): String? =
        ZionPrivacyCrypto.decryptFromContact(context, contact, blob)?.text

    /**
     * Runs init before each lookup, so these helpers can be called from places such as receivers
     * without relying on the Application's guarded init having succeeded.
     */
    private fun service(context: Context): ZionCryptoService {
        AppServices.init(context)
        return AppServices.crypto
    }
}
