/*
 * Holds the resume state for a suspended emit on a change-filtering flow. When resumed, it stores
 * the result and re-enters emit with itself as the continuation.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectorStep extends ContinuationImpl {
    public final ChangeFilterFlow flow;
    public int label;
    public Object result;

    public FlowCollectorStep(ChangeFilterFlow changeFilterFlow, Continuation continuation) {
        super(continuation);
        this.flow = changeFilterFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit on label marks this as a resume, so the re-entered emit continues
        // from its saved state instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
