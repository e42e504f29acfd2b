/*
 * Collects the upstream flow through one of two collector wrappers, chosen by mode, passing block
 * to the chosen wrapper.
 */
package zion.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CatchingFlow<T>(
    private val upstream: Flow<T>,
    private val block: Function2<Any?, Any?, Any?>,
    private val mode: Int,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Mode 0 needs upstream to be a ChannelFlowSource and block a FlowCollectBlock, or the
        // casts throw ClassCastException; any nonzero mode takes the generic path.
        when (mode) {
            0 -> {
                val flag = SelectionListener(0)
                (upstream as ChannelFlowSource).collect(
                    GuardedCollector(flag, collector, block as FlowCollectBlock, 1)
                )
            }
            else -> {
                // This wrapper instance also serves as the abort token: collection ends quietly
                // only for an abort whose value is this exact object.
                val sentinel = FilteringCollector(block, collector)
                // Abort signals thrown by other collectors are rethrown.
                try { upstream.collect(sentinel) } catch (e: FlowAbortException) {
                    if (e.value !== sentinel) throw e
                }
            }
        }
    }
}
