@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.internal.UNINITIALIZED

/**
 * Collects all [values] concurrently and hands the latest value of every flow to [combine]
 * once each of them has emitted at least once.
 */
suspend fun <T> CoroutineScope.combineAllValues(
    collector: FlowCollector<T>,
    values: Array<Flow<Any?>>,
    hashCode: () -> Array<Any?>?,
    combine: suspend (FlowCollector<T>, Array<Any?>) -> Unit,
) {
    val size = values.size
    if (size == 0) return
    // NO_VALUE marks a flow that has not emitted yet, so a real null emission still counts as a
    // value.
    val flowValues = arrayOfNulls<Any?>(size).apply { fill(UNINITIALIZED, 0, size) }
    // A capacity of size lets each flow queue one value before send suspends.
    val currentValues = Channel<IndexedValue<Any?>>(size)
    val remainingFlows = AtomicInteger(size)

    for (i in 0 until size) {
        launch {
            try {
                values[i].collect { value ->
                    currentValues.send(IndexedValue(index = i, value = value))
                }
            } finally {
                // the last finished flow closes the channel so the loop below ends
                if (remainingFlows.decrementAndGet() == 0) {
                    currentValues.close()
                }
            }
        }
    }

    val currentRound = ByteArray(size)
    var missingValues = size
    var advance: Byte = 0
    while (true) {
        // Each pass gets a new stamp, so a stamp left in currentRound by an earlier pass does not
        // match.
        advance = (advance + 1).toByte()
        var emission = currentValues.receiveCatching().getOrNull() ?: break
        // take the queued emissions as one batch until a flow shows up twice in the same round
        while (true) {
            val index = emission.index
            val previous = flowValues[index]
            flowValues[index] = emission.value
            if (previous === UNINITIALIZED) missingValues--
            if (currentRound[index] == advance) break
            currentRound[index] = advance
            emission = currentValues.tryReceive().getOrNull() ?: break
        }
        // combine waits until every flow has emitted once.
        if (missingValues == 0) {
            val results = hashCode.invoke()
            if (results == null) {
                combine(collector, flowValues)
            } else {
                // results must hold at least size slots. With null, combine gets flowValues
                // itself, which later rounds overwrite.
                flowValues.copyInto(results)
                combine(collector, results)
            }
        }
    }
}
