/*
 * Coroutine continuation for ChangeFilterFlow.emit that stores the resumed result and calls emit
 * again with itself, so emit can carry on from its saved label.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChangeFilterEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChangeFilterFlow flow;

    public ChangeFilterEmitContinuation(ChangeFilterFlow changeFilterFlow, Continuation continuation) {
        super(continuation);
        this.flow = changeFilterFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption of this continuation
        // rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        // The value argument is null here; the state needed to resume travels in label and result.
        return this.flow.emit(null, this);
    }
}
