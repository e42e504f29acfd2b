package zion.internal

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Tor proxy switched off (ProxyApplyCoroutine's Tor switch launches kind 0, the only kind any file
 * starts): Tor is stopped, its state reset and the setting turned off, so connections go direct again.
 */
class TorProxyTask(
    private val context: Context,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TorDozeController.resetTorState(context)
    }
}
