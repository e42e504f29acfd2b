package zion.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Режим 0: передаёт значение дальше, пока предикат истинен, иначе прерывает поток.
 * Режим 1: выполняет действие для значения и передаёт его дальше.
 */
class FilteringCollector private constructor(
    private val kind: Int,
    private val downstream: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Any,
) : FlowCollector<Any?> {
    /**
     * The argument order picks the mode: downstream first gives mode 1, predicate first gives mode
     * 0.
     */
    constructor(downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Any) : this(1, downstream, predicate)

    constructor(predicate: suspend (Any?) -> Any, downstream: FlowCollector<Any?>) : this(0, downstream, predicate)

    override suspend fun emit(value: Any?) {
        when (kind) {
            // The predicate must return a Boolean. False ends collection by throwing with this
            // collector attached.
            0 -> if (predicate(value) as Boolean) downstream.emit(value) else throw FlowAbortException(this)
            1 -> {
                predicate(value)
                downstream.emit(value)
            }
        }
    }
}
