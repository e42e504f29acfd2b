/*
 * Turns a target into a flow collector whose behaviour depends on variant. With variant 0, target
 * must be a downstream FlowCollector, and its suspension is passed back to the caller. With any
 * other variant, each value is cast to TorState? and handed to ZionSyncClient.onInviteCodeUsed
 * with target as the client.
 */
package zion.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.flow.FlowCollector

class EmitAdapter : FlowCollector<Any?> {
    val variant: Int
    val target: Any?

    constructor(target: Any?, variant: Int) {
        this.variant = variant
        this.target = target
    }

    override fun emit(value: Any?, completion: Continuation<Any?>): Any? {
        if (variant != 0) {
            ZionSyncClient.onInviteCodeUsed(target as ZionSyncClient, value as TorState?)
        } else if (value != null) {
            // Only non-null values are forwarded downstream
            val result = (target as FlowCollector<Any?>).emit(value, completion)
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result
            }
        }
        return Unit
    }
}
