package zion.internal

import com.bravirel.app.pairing.ensureContactPublicKey
import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager

suspend fun sendContactMessage(context: Context, contact: ZionContact, message: String): Boolean {
    val ctx = context.applicationContext
    val resolved = ZionPairingManager.get(ctx).ensureContactPublicKey(contact)
    // Without a public key nothing can be encrypted, so the send stops here.
    if (resolved.publicKey.isBlank()) return false
    val timestamp = IdUtils.nextId()
    val sentAt = System.currentTimeMillis()
    // If encryption returns null, false is returned and no push is made.
    val ciphertext = ZionCrypto.encryptForContact(ctx, resolved, message, timestamp, sentAt, null) ?: return false
    return ZionPushSender.sendPushMessage(ctx, resolved, resolved.inboundQueueId, ciphertext).ok
}
