/*
 * Acts as a flow collector whose behaviour is chosen by variant, with operand and downstream cast
 * according to that variant. Variant 0 uses a Counter to drop the first value and forwards later
 * values to a downstream collector. Any other variant tests each value with a suspend predicate.
 */
package zion.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.ObjectRef

class CollectorOperator(
    val variant: Int,
    val operand: Any?,
    val downstream: Any?,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                // Skips the first value, forwards the rest downstream
                val dd = operand as Counter
                val c = dd.count
                val cond = c >= 1
                if (cond) {
                    val tk = downstream as FlowCollector<Any?>
                    tk.emit(value)
                } else {
                    dd.count = c + 1
                }
            }
            else -> {
                // Stores the first value matching the predicate and aborts the flow
                val z = operand as suspend (Any?) -> Boolean
                val m0 = z.invoke(value)
                if (m0) {
                    val holder = downstream as ObjectRef<Any?>
                    holder.element = value
                    // The match is stored in the holder before throwing, so whoever catches
                    // FlowAbortException can read it. The exception carries this collector.
                    throw FlowAbortException(this)
                }
            }
        }
    }
}
