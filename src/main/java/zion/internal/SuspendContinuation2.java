/*
 * Continuation for SuspendOperations.run: invokeSuspend stores the resume result, sets the top bit
 * of label, and calls run again with this object and with null for its other arguments.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return SuspendOperations.run(null, null, null, this);
    }
}
