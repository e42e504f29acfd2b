/*
 * Continuation state for a suspended collect on the stored flow. Its fields keep the resume value
 * and state label across suspension. invokeSuspend re-enters collect with this object, so the call
 * resumes rather than starting over.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object previous;
    public FlowCollector collector;
    public final Flow flow;

    public FlowCollectContinuation(Flow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored on the continuation before collect is re-entered.
        this.result = obj;
        // the sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.flow.collect(null, this);
    }
}
