/*
 * Holds the suspended state of TorManager.waitForTorReady. Resuming stores the result, sets the
 * top bit of resumeLabel, and calls waitForTorReady again with 0L and this continuation.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public Object result;
    public int resumeLabel;
    public final TorManager owner;

    public SuspendContinuation3(TorManager torManager, Continuation continuation) {
        super(continuation);
        this.owner = torManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.waitForTorReady(0L, this);
    }
}
