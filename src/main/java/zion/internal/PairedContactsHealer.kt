package zion.internal

import android.content.Context

import com.bravirel.app.pairing.ZionPairingManager

// Resets the reconnect state of paired contacts, then heals each of them.
class PairedContactsHealer(
    private val context: Context,
) {

    suspend operator fun invoke() {
        val pairing = ZionPairingManager.get(context)
        // Reconnect state is cleared before Tor starts and before contacts are healed.
        pairing.autoClearReconnectForAllPaired(context)
        ReconnectGate.clearReconnectId(context, false)
        // Failures here and for single contacts are ignored.
        runCatching { TorManager.ensureStarted(context) }
        pairing.listContacts().forEach { contact ->
            runCatching { pairing.healPairedContact(contact) }
        }
        // Push services start only once an identity exists.
        if (ZionIdentityStore.get(context).hasIdentity()) {
            MediaPushHelper.startPushServices(context)
        }
    }
}
