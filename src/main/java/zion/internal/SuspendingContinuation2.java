/*
 * Continuation frame that, when resumed, stores the value, sets the sign bit of state, hands
 * itself to se0.b, and then always reports suspension.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public Object result;
    public int state;

    public SuspendingContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        se0.b(this);
        return xb0.COROUTINE_SUSPENDED;
    }
}
