/*
 * Carries the saved state of a suspended wait on the Tor manager. When resumed, it records the
 * result and re-enters awaitReadyAndRun with itself as the continuation, so the call continues
 * where it stopped.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TorManager owner;
    public Function1 callback;

    public ResumeContinuation(TorManager torManager, Continuation completion) {
        super(completion);
        this.owner = torManager;
    }

    @Override
    public final Object invokeSuspend(Object result) throws TorException {
        this.result = result;
        // The sign bit on label marks the re-entry as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReadyAndRun(null, this);
    }
}
