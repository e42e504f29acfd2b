/*
 * Resumption frame for the suspending ClientHolder.execute: invokeSuspend saves the result, sets
 * the sign bit of labelBits to mark the frame as resumed, and calls execute again with this frame.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public Throwable error;
    public int labelBits;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return ClientHolder.execute(null, null, null, this);
    }
}
