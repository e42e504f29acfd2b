/*
 * Collects in one of three ways, chosen by kind. With kind 0, an upstream Flow is passed through
 * CollectorOperator. With kind 1, another TransformFlow is collected through CountingCollector,
 * and an abort is swallowed only if it carries this call's marker. Any other kind runs source as a
 * suspend block on kotlinx's internal SafeCollector, which the file-level suppression makes
 * reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zion.internal

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

public class TransformFlow(
    val source: Any,
    val kind: Int,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        when (kind) {
            0 -> {
                collector as FlowCollector<Any?>
                val upstream = source as Flow<Any?>
                upstream.collect(CollectorOperator(0, Counter(), collector))
            }
            1 -> {
                // The inner collector stops collection by throwing an exception owned by this call.
                val ownershipMarker = Any()
                val counter = Counter()
                try {
                    val upstream = source as TransformFlow
                    upstream.collect(CountingCollector(counter, collector, ownershipMarker, 2))
                } catch (e: FlowAbortException) {
                    // Identity comparison sends an abort thrown by a nested collection, which
                    // carries its own marker, back up to its owner.
                    if (e.value !== ownershipMarker) throw e
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val typedBlock = source as suspend FlowCollector<Any>.() -> Unit
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    safeCollector.typedBlock()
                } finally {
                    // Called in finally, so the intercepted continuation is released even when the
                    // block throws.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
