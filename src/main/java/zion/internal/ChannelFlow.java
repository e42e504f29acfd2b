/*
 * Flow operator that wraps an upstream flow and runs the subclass's produceImpl against a
 * collector. When capacity is -3, collect first merges its own context into the collector's
 * context. If the result equals the collector's context or shares its dispatcher, it runs
 * produceImpl without going through the superclass. Every other case defers to super.collect. Both
 * paths turn any result other than COROUTINE_SUSPENDED into Unit.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class ChannelFlow extends ChannelFlowBuilder {
    public final Flow upstream;

    public abstract Object produceImpl(FlowCollector flowCollector, Continuation continuation);

    public ChannelFlow(Flow flow, Job context, int capacity, BufferOverflow bufferOverflow) {
        super(context, capacity, bufferOverflow);
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object obj;
        if (this.capacity == -3) {
            Job collectContext = continuation.getContext();
            FoldOperation foldOperation = new FoldOperation(13);
            Job job = this.context;
            // The fold with FoldOperation(13) decides how the contexts merge: true uses
            // FileUtils.newCoroutineContext, and false adds this.context onto the collector's
            // context with plus.
            Job job2 = (Boolean) job.fold(Boolean.FALSE, foldOperation) ? FileUtils.newCoroutineContext(collectContext, job, false) : collectContext.plus(job);
            // unchanged context: collect in place
            if (CoroutineUtils.isSame(job2, collectContext)) {
                obj = produceImpl(flowCollector, continuation);
                return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
            }
            DispatcherKey dispatcherKey = DispatcherKey.KEY;
            // same dispatcher: switch context without dispatching
            if (CoroutineUtils.isSame(job2.get(dispatcherKey), collectContext.get(dispatcherKey))) {
                Job collectContext2 = continuation.getContext();
                // Collectors that are already ConsumerCollector or SafeFlowCollector are passed
                // through; others are wrapped in ChangeFilterFlow bound to the collector's
                // context.
                if (!(flowCollector instanceof ConsumerCollector) && !(flowCollector instanceof SafeFlowCollector)) {
                    flowCollector = new ChangeFilterFlow(flowCollector, collectContext2);
                }
                ZionSuspendTask task = new ZionSuspendTask(this, null, 1);
                Object collectOnContext = LogUtils.collectOnContext(job2, flowCollector, ArrayRanges.createThreadContext(job2), task, continuation);
                return collectOnContext == CoroutineSingletons.COROUTINE_SUSPENDED ? collectOnContext : Unit.INSTANCE;
            }
        }
        obj = super.collect(flowCollector, continuation);
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }

    @Override
    public final Object collectTo(SuspendConsumer suspendConsumer, Continuation continuation) {
        // collectTo skips the context checks and feeds the consumer through a ConsumerCollector.
        Object produceImpl = produceImpl(new ConsumerCollector(suspendConsumer), continuation);
        return produceImpl == CoroutineSingletons.COROUTINE_SUSPENDED ? produceImpl : Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        // Prints as the upstream followed by the superclass description, joined by an arrow.
        return this.upstream + " -> " + super.toString();
    }
}
