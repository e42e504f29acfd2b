package zion.internal

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class FlowCollectorAdapter(private val flow: Channel<IndexedValue<Any?>>, private val slot: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Tagging with slot lets the receiver tell which source sent the value.
        flow.send(IndexedValue(slot, value))
        // Let other coroutines run before the next value is sent
        yield()
    }
}
