package zion.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * withContext for the hand-written state machines (GroupCreateLambda): runs [block] on [context] with the machine
 * itself as the continuation; returns the block's result, or COROUTINE_SUSPENDED and resumes the machine later.
 */
object FaucetProof {
    @JvmStatic
    fun runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, completion: Continuation<Any?>): Any? =
        (suspend { withContext(context, block) }).startCoroutineUninterceptedOrReturn(completion)

    /** withContext for a hand-written machine as the block (ContactLookupCoroutine, JoinGroupRequest): run with this call's continuation. */
    suspend fun withContext(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        kotlinx.coroutines.withContext(context) { val scope = this; suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(scope, it) } }
}
