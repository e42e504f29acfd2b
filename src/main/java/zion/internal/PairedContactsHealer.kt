package zion.internal

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

import com.bravirel.app.pairing.ZionPairingManager

// Resets the reconnect state of paired contacts, then heals each of them.
class PairedContactsHealer(
    private val context: Context,
) : (CoroutineScope, Continuation<Any?>) -> Any? {

    /** The healer as a suspend block started with [completion] (runBlocking/launch take it so). */
    constructor(context: Context, completion: Continuation<*>?) : this(context)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        suspend { invoke() }.startCoroutineUninterceptedOrReturn(completion)

    suspend operator fun invoke() {
        val pairing = ZionPairingManager.get(context)
        // Reconnect state is cleared before Tor starts and before contacts are healed.
        pairing.autoClearReconnectForAllPaired(context)
        ReconnectStore.setPostBackupMode(context, false)
        // Failures here and for single contacts are ignored.
        runCatching { TorDozeController.ensureStarted(context) }
        pairing.listContacts().forEach { contact ->
            runCatching { pairing.healPairedContact(contact) }
        }
        // Push services start only once an identity exists.
        if (IdentityStore.get(context).hasIdentity()) {
            MediaPushHelper.startPushServices(context)
        }
    }
}
