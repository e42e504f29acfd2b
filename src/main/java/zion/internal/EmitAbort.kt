package zion.internal

import kotlinx.coroutines.flow.FlowCollector

/** Emits a last value downstream, then ends the upstream collection with an abort owned by [ownershipMarker]. */
suspend fun emitAbort(collector: FlowCollector<Any?>, value: Any?, ownershipMarker: Any?) {
    collector.emit(value)
    throw FlowAbortException(ownershipMarker)
}
