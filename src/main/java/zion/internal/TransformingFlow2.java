package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects upstream through an mm0 bound to this flow, a holder and the downstream collector.
 */
public final class TransformingFlow2 implements by0 {
    public final by0 upstream;
    public final Function1 scope;
    public final Function2 transform;

    public TransformingFlow2(by0 upstream, Function1 scope, Function2 transform) {
        this.upstream = upstream;
        this.scope = scope;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        fd2 holder = new fd2();
        // Each collect call gets its own holder, so concurrent collectors share none.
        holder.c = cd1.j;
        Object collect = this.upstream.collect(new mm0(this, holder, flowCollector), continuation);
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
