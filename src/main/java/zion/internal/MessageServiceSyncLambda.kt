/*
 * Wraps one suspending call on a ZionMessageService as a restartable coroutine body. A variant of
 * 0 waits in ZionSessionManager.awaitMessagingInit for the service, and any other value runs
 * service.runBackgroundSync. invoke copies the instance through create and starts it with a
 * successful Unit result. label then tracks whether the call has been issued, so a resume at label
 * 1 only rethrows a failure and completes with Unit.
 */
package zion.internal

import com.bravirel.app.messaging.ZionMessageService
import kotlin.coroutines.Continuation
import zion.internal.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope

class MessageServiceSyncLambda : AbstractSuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    val service: ZionMessageService
    val variant: Int
    var label: Int = 0

    constructor(zionMessageService: ZionMessageService, continuation: Continuation<Any?>?, variant: Int) : super(2, continuation) {
        this.variant = variant
        service = zionMessageService
    }

    /**
     * Copies the service and variant onto the new completion; the value argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return MessageServiceSyncLambda(service, completion as Continuation<Any?>, variant) as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as MessageServiceSyncLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(`$result`)
                // Set before the call, so a resumed run goes straight to completion instead of
                // starting the call again.
                label = 1
                val outcome: Any? = if (variant == 0) {
                    ZionSessionManager.awaitMessagingInit(service, this)
                } else {
                    service.runBackgroundSync(this)
                }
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
