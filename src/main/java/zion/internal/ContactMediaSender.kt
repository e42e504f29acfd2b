/*
 * Encrypts a text message, with an optional note and media payload, for a paired contact and
 * pushes it to that contact's inbound queue. The result is true only when the push reports ok.
 * send first resolves the contact's public key through the pairing manager. A blank key or a null
 * encryption result ends with false before anything is sent.
 */
package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.crypto.ZionPrivacyCrypto
import com.bravirel.app.pairing.ZionPairingManager

class ContactMediaSender(
    val context: Context,
    val transportResult: PushTransportResult,
    val text: String,
    val sentAt: Long,
    val note: String?,
    val payload: ZionPrivacyCrypto.MediaPayload,
    val media: SanitizedMedia) {
  suspend fun send(): Boolean {
    val manager = ZionPairingManager.get(context)
    val contact = manager.ensureContactPublicKey(transportResult.contact)
    if (contact.publicKey.isBlank()) {
      return false
    } else {
      val encrypted = ZionCrypto.encryptForContact(
          context,
          contact,
          text,
          sentAt,
          System.currentTimeMillis(),
          note,
          payload)
      if (encrypted == null) {
        return false
      } else {
        // The media's content type travels with the push alongside the ciphertext.
        return ZionPushSender.sendPushMessage(context, contact, contact.inboundQueueId, encrypted, media.contentType).ok
      }
    }
  }
}
