/*
 * Runnable that, when run, cancels its coroutine with a ScopeCancellationException naming the
 * timeout. It takes its context from the continuation and adds timeMillis to its debug name.
 */
package zion.internal;

import kotlin.coroutines.Continuation;

public final class TimeoutJob extends CoroutineResumer implements Runnable {

    public final long timeMillis;

    public TimeoutJob(long timeMillis, Continuation continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = timeMillis;
    }

    @Override
    public final String debugName() {
        return super.debugName() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override
    public final void run() {
        Preconditions2.checkContext(this.context);
        // For example, timeMillis 500 produces "Timed out waiting for 500 ms", and the job itself
        // is passed along with the exception.
        String message = "Timed out waiting for " + this.timeMillis + " ms";
        cancelWith(new ScopeCancellationException(message, this));
    }
}
