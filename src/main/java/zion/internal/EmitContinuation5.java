/*
 * Suspension frame for CollectorOperator.emit: it stores the resumed result, sets the sign bit of
 * label, and calls emit again with itself and a null value, so emit's state travels in these
 * fields.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation5 extends ContinuationImpl {
    public CollectorOperator sharedFlow;
    public Object result;
    public int label;
    public Object scratch;
    public final CollectorOperator collector;

    public EmitContinuation5(CollectorOperator collectorOperator, Continuation continuation) {
        super(continuation);
        this.collector = collectorOperator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label | Integer.MIN_VALUE;
        this.label = i;
        return this.collector.emit(null, this);
    }
}
