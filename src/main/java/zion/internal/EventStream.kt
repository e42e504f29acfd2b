package zion.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A hot stream of app events: emitters call `flow.tryEmit`, collectors collect [flow]. Events that
 * arrive while no one collects are dropped; a slow collector loses the oldest ones.
 */
class EventStream<T> {
    @JvmField
    val flow: MutableSharedFlow<T> = MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST)
}
