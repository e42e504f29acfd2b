/*
 * A coroutine frame for CollectorOperator.emit. On resume it stores the result, sets the sign bit
 * of label so emit sees a resumption instead of a fresh call, and re-enters emit with itself.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CollectorOperator collector;

    EmitContinuation3(CollectorOperator $collector, Continuation $completion) {
        super($completion);
        this.collector = $collector;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
