/*
 * Wraps an upstream flow as a channel-flow operator that collects it straight into the downstream
 * collector. create copies the operator with a new context, capacity and overflow policy, and
 * dropChannelOperators returns the bare upstream.
 */
package zion.internal;

import kotlin.Unit;

public final class FlowCollectOperator extends OperatorFlowBase {
    @Override
    public final ChannelFlowBuilder create(CoroutineContextRef context, int capacity, OverflowStrategy onBufferOverflow) {
        return new FlowCollectOperator(flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final FlowSource dropChannelOperators() {
        return flow;
    }

    @Override
    public final Object flowCollect(FlowSink collector, ContinuationRef continuation) {
        Object result = flow.collect(collector, continuation);
        // A suspension marker is passed back unchanged so the caller suspends; any completed
        // result is reported as Unit.
        if (result == SuspendSignals.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public FlowCollectOperator(FlowSource flow, CoroutineContextRef context, int capacity, OverflowStrategy onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }
}
