package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionCrypto
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.pairing.ensureContactPublicKey

class ContactMessageSender internal constructor(private val context: Context, private val contact: ZionContact) {

    public suspend fun send(): Boolean {
        val appContext = this.context.applicationContext
        val resolved = ZionPairingManager.get(appContext).ensureContactPublicKey(this.contact)
        // Without a resolved public key nothing can be encrypted, so this reports failure instead
        // of sending.
        if (resolved.publicKey.isBlank()) return false
        // A single-character dummy payload, encrypted and pushed to the contact's inbound queue.
        val fake = ZionCrypto.encryptForContact(appContext, resolved, "\u00b7", IdUtils.nextId(), System.currentTimeMillis(), null)
                ?: return false
        // The result reflects only the push outcome.
        return ZionPushSender.sendPushMessage(appContext, resolved, resolved.inboundQueueId, fake).ok
    }

    companion object {
        /** Sends [contact] the reachability note (the dummy payload of [send]) and waits for the push outcome. */
        @JvmStatic
        suspend fun sendReachabilityNoteAwaiting(context: Context, contact: ZionContact): Boolean =
            ContactMessageSender(context, contact).send()
    }
}
