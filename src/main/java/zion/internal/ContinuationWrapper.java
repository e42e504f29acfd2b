/*
 * Carries the suspended state of MutexGuard.execute between resumptions (the saved lambda, entry,
 * index, result and label), and re-enters execute with itself when resumed.
 */
package zion.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ContinuationWrapper extends ContinuationImpl {

    public SuspendLambda savedState;

    public ty1 savedEntry;

    public int savedIndex;

    public Object result;

    public int label;

    public final MutexGuard owner;

    public ContinuationWrapper(MutexGuard mutexGuard, ContinuationImpl continuation) {
        super(continuation);
        this.owner = mutexGuard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption; execute receives null plus this wrapper,
        // so it must rely on the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
