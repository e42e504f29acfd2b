package zion.internal

import kotlinx.coroutines.flow.FlowCollector

/** Passes the first [limit] values downstream, then ends the upstream collection with an abort owned by [ownershipMarker]. */
class CountingCollector<T>(
    private val counter: Counter,
    private val downstream: FlowCollector<T>,
    private val ownershipMarker: Any,
    private val limit: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (++counter.count < limit) {
            downstream.emit(value)
            return
        }
        downstream.emit(value)
        throw FlowAbortException(ownershipMarker)
    }
}
