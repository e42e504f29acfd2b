package zion.internal

import android.content.Context

/** Invia il payload cifrato al contatto di [contactHolder] tramite [ZionPushSender.sendEncryptedMessage]. */
class ContactSendCoroutine(
    private val context: Context,
    private val contactHolder: ContactHolder,
    private val payload: String,
    private val timestampMillis: Long,
    private val messageId: String,
) {
    /**
     * Returns the sender's Result as it is; no retry or extra error handling is added here.
     */
    suspend fun send(): Result<Unit> =
        ZionPushSender.sendEncryptedMessage(context, contactHolder.contact, payload, timestampMillis, messageId)
}
