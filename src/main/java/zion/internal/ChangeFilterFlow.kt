@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zion.internal

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

/**
 * One collector per operator. The mode is fixed at construction and selects the branch in emit.
 */
class ChangeFilterFlow : FlowCollector<Any?> {

    // 0: distinct-until-changed, 1: drop-while, 2: take with abort, 3: emit in another context
    private val mode: Int
    private val state: Any?
    private val sink: Any?
    private val extra: Any?

    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
        mode = 3
        state = context
        // The thread context elements are computed once here and reused for every emit.
        extra = threadContextElements(context)
        val emitDownstream: suspend (Any?) -> Unit = { downstream.emit(it) }
        sink = emitDownstream
    }

    constructor(flow: TransformingFlow2, previousKey: ObjectRef<Any?>, downstream: FlowCollector<Any?>) {
        mode = 0
        state = flow
        extra = previousKey
        sink = downstream
    }

    constructor(ref: Serializable, downstream: FlowCollector<Any?>, extra: Any?, mode: Int) {
        this.mode = mode
        state = ref
        sink = downstream
        this.extra = extra
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val flow = state as TransformingFlow2
                val previousKey = extra as ObjectRef<Any?>
                val key = flow.scope(value)
                val previous = previousKey.element
                // NULL marks that no key has been seen yet, so the first value always passes.
                // Later values are compared by key, not by value.
                if (previous === NULL || !(flow.transform(previous, key) as Boolean)) {
                    previousKey.element = key
                    (sink as FlowCollector<Any?>).emit(value)
                }
            }
            1 -> {
                val matched = state as BooleanRef
                // Once one value fails the predicate, every later value passes without being
                // tested.
                if (matched.element) {
                    (sink as FlowCollector<Any?>).emit(value)
                    return
                }
                val predicate = extra as suspend (Any?) -> Boolean
                if (!predicate(value)) {
                    matched.element = true
                    (sink as FlowCollector<Any?>).emit(value)
                }
            }
            2 -> {
                val consumed = state as IntRef
                val downstream = sink as FlowCollector<Any?>
                // The count is incremented before the check. The first value brings it to 1 and is
                // handed to emitAbort.
                if (++consumed.element >= 1) {
                    emitAbort(downstream, value, extra)
                    return
                }
                downstream.emit(value)
            }
            else -> withContextUndispatched(state as CoroutineContext, value, extra, sink as suspend (Any?) -> Unit)
        }
    }
}
