package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact

/** Sends a control frame (key re-request, announcement) end-to-end encrypted to a contact's inbound queue. */
object MessageSender {
    /** True when the encrypted frame was accepted by the server. */
    @JvmStatic
    suspend fun sendControlMessage(context: Context, contact: ZionContact, frame: String): Boolean {
        val appContext = context.applicationContext ?: context
        if (contact.publicKey.isBlank()) return false
        val blob = ZionCrypto.encryptForContact(appContext, contact, frame, IdUtils.nextId(), System.currentTimeMillis(), null) ?: return false
        return ZionPushSender.sendPushMessage(appContext, contact, contact.inboundQueueId, blob).ok
    }
}
