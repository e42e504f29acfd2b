/*
 * Holds resume state for outer.sendBlobToQueueSuspend. invokeSuspend stores the delivered result,
 * sets the sign bit of label, and calls that method again with null arguments, passing this object
 * as the continuation.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZionSuspendContinuation extends ContinuationImpl {

    public final ZionSyncClient outer;

    public Object result;

    public int label;

    public ZionSuspendContinuation(ZionSyncClient outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.outer.sendBlobToQueueSuspend(null, null, null, null, null, this);
    }
}
