/*
 * Flow that keeps an upstream flow and two functions; the ChangeFilterFlow built on each collect
 * can reach them through this object.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;

/**
 * Collects upstream through a ChangeFilterFlow bound to this flow, a holder and the downstream collector.
 */
public final class TransformingFlow2 implements Flow {
    public final Flow upstream;
    public final Function1 scope;
    public final Function2 transform;

    public TransformingFlow2(Flow upstream, Function1 scope, Function2 transform) {
        this.upstream = upstream;
        this.scope = scope;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new holder is made on every collect call and starts at the NULL marker, so separate
        // collections never share it.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        holder.element = NullSurrogateKt.NULL;
        Object collect = this.upstream.collect(new ChangeFilterFlow(this, holder, flowCollector), continuation);
        // A suspended upstream collect is passed back as COROUTINE_SUSPENDED, and a finished one
        // completes with Unit.
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
