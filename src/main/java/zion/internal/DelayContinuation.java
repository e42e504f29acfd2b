/*
 * Continuation for a suspending call into Decoder2.withTimeout. On resume it stores the result and
 * sets the sign bit of stateFlags, the Kotlin marker for a resumed call. It then calls withTimeout
 * again, passing itself.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class DelayContinuation extends ContinuationImpl {
    public Job delegate;

    public Object result;

    public int stateFlags;

    public DelayContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return Decoder2.withTimeout(0L, null, this);
    }
}
