/*
 * Suspension state for a collect call on a TransformFlow: resuming stores the incoming result,
 * sets the sign bit of label and re-enters flow.collect with a null collector and this object.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation2 extends ContinuationImpl {

    public Object result;
    public int label;
    public Object collectedValue;
    public final TransformFlow flow;


    public FlowCollectContinuation2(TransformFlow transformFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
