/*
 * Coordinates a resume against a decision int updated atomically. At 0 (undecided) a resume only
 * moves it to 2, at 1 the result is forwarded to the intercepted continuation, and any other value
 * fails with Already resumed.
 */
package zion.internal;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class SafeContinuation extends CoroutineResumer {
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER;
    // Accessed reflectively through DECISION_UPDATER by this exact name.
    private volatile int _decision$volatile;

    @Override
    public final void resumeCancellably(Object result) {
        // Cancellable resumes take the same path as direct ones.
        resumeDirectly(result);
    }

    @Override
    public final void resumeDirectly(Object result) {
        // Loops because the compare-and-set from 0 to 2 can lose to a concurrent change; on each
        // pass the value is read and checked again.
        while (true) {
            AtomicIntegerFieldUpdater updater = DECISION_UPDATER;
            int decision = updater.get(this);
            if (decision != 0) {
                if (decision != 1) {
                    ErrorUtils.fail("Already resumed");
                    return;
                } else {
                    Continuation intercepted = Preconditions2.requireContinuation(this.continuation);
                    FileBytes.resumeWith(ClientHolder.toResult(result), intercepted);
                    return;
                }
            } else if (updater.compareAndSet(this, 0, 2)) {
                return;
            }
        }
    }

    public SafeContinuation(CoroutineContext delegate, Continuation continuation) {
        super(delegate, continuation);
    }

    static {
        AtomicIntegerFieldUpdater newUpdater;
        newUpdater = AtomicIntegerFieldUpdater.newUpdater(SafeContinuation.class, "_decision$volatile");
        DECISION_UPDATER = newUpdater;
    }
}
