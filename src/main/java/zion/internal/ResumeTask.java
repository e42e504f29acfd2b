package zion.internal;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runnable that resumes a delayed continuation with Unit in place, telling it that the given dispatcher runs it. */
public final class ResumeTask implements Runnable {
    public final CoroutineDispatcher dispatcher;
    public final CancellableContinuation continuation;

    /** {@code kind} and {@code dispatched} are the call site's task tag and flag; the resume does not depend on them. */
    public ResumeTask(int kind, CoroutineDispatcher dispatcher, boolean dispatched, CancellableContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        this.continuation.resumeUndispatched(this.dispatcher, Unit.INSTANCE);
    }
}
