/*
 * Runs one chat action for a ZionSyncClient as a restartable coroutine body. The client and the
 * five strings are captured at construction, create copies them onto a fresh continuation, and
 * invoke starts that copy with Unit. A variant of 0 calls ZionSyncClient.onPeerUpdate, and any
 * other value calls onContactRejected. label records the resume point, so invokeSuspend must first
 * run at label 0; a later resume at label 1 only rethrows a failure from the awaited call.
 */
package zion.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope

class ChatActionLambda : AbstractSuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    val first: String
    val second: String
    val third: String
    val client: ZionSyncClient
    val fourth: String
    val fifth: String
    val variant: Int
    /**
     * Resume point: 0 before the call and 1 after it has been issued; invokeSuspend rejects any
     * other value.
     */
    var label: Int = 0

    constructor(zionSyncClient: ZionSyncClient, str: String, str2: String, str3: String, str4: String, str5: String, continuation: Continuation<Any?>?, variant: Int) : super(2, continuation) {
        client = zionSyncClient
        this.variant = variant
        first = str
        second = str2
        third = str3
        fourth = str4
        fifth = str5
    }

    /**
     * Builds a new instance with the same captured arguments, so each start has its own label; the
     * value argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return ChatActionLambda(client, first, second, third, fourth, fifth, completion as Continuation<Any?>, variant)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as ChatActionLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(`$result`)
                // Set before the call, so a resume after suspension takes branch 1 instead of
                // issuing the call again.
                label = 1
                val outcome: Any? = if (variant == 0) {
                    ZionSyncClient.onPeerUpdate(client, first, second, third, fourth, fifth, this)
                } else {
                    ZionSyncClient.onContactRejected(client, first, second, third, fourth, fifth, this)
                }
                // Returning the suspended marker lets the caller resume this object later through
                // invokeSuspend.
                if (outcome == suspended) {
                    return suspended
                }
            }

            1 -> ResultUtils.throwOnFailure(`$result`)

            else -> {
                ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
