/*
 * Runs one of two suspend bodies against a FlowOwner and a downstream collector; which constructor
 * built the object decides which body runs. Variant 0 calls owner.transform with the collector and
 * the stored argument. Variant 1 treats the argument as the CoroutineScope it was started in, and
 * collects owner.flow through a ScopedCollector built from a fresh ObjectHolder, that scope, the
 * owner and the collector. invoke always goes through create, so each start gets its own instance
 * at label 0.
 */
package zion.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectLambda : AbstractSuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    val collector: FlowCollector<Any?>
    val owner: FlowOwner
    val variant: Int
    var label: Int = 0
    /**
     * Holds the transform input for variant 0, or the CoroutineScope passed to create for variant
     * 1.
     */
    var argument: Any? = null

    constructor(owner: FlowOwner, collector: FlowCollector<Any?>, argument: Any?, continuation: Continuation<Any?>?) : super(2, continuation) {
        variant = 0
        this.owner = owner
        this.collector = collector
        this.argument = argument
    }

    constructor(owner: FlowOwner, collector: FlowCollector<Any?>, continuation: Continuation<Any?>?) : super(2, continuation) {
        variant = 1
        this.owner = owner
        this.collector = collector
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return when (variant) {
            0 -> FlowCollectLambda(owner, collector, argument, completion as Continuation<Any?>)
            else -> {
                val lambda = FlowCollectLambda(owner, collector, completion as Continuation<Any?>)
                // Variant 1 needs the scope it is started in, so create stores its value here and
                // invokeSuspend casts it back.
                lambda.argument = value
                lambda
            }
        }
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as FlowCollectLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant) {
            0 -> when (label) {
                0 -> {
                    ResultUtils.throwOnFailure(`$result`)
                    val transformValue = owner.transform
                    label = 1
                    if (transformValue.invoke(collector, argument, this) == suspended) {
                        return suspended
                    }
                }

                1 -> ResultUtils.throwOnFailure(`$result`)

                else -> {
                    ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }

            else -> when (label) {
                0 -> {
                    ResultUtils.throwOnFailure(`$result`)
                    val scope = argument as CoroutineScope
                    // Each run builds a new ObjectHolder, so two collections never share one.
                    val holder = ObjectHolder()
                    val upstream = owner.flow
                    val scopedCollector = ScopedCollector(holder, scope, owner, collector)
                    // Set to 1 before collecting, so a resume after suspension only checks for
                    // failure and returns Unit.
                    label = 1
                    if (upstream.collect(scopedCollector, this) == suspended) {
                        return suspended
                    }
                }

                1 -> ResultUtils.throwOnFailure(`$result`)

                else -> {
                    ErrorUtils.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
        }
        return Unit
    }
}
