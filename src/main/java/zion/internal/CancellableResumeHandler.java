/*
 * Runs as a job node when its parent job starts cancelling, since getOnCancelling returns true. It
 * cancels the wrapped task with the cause taken from that job.
 */
package zion.internal;

import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.ParentJob;

public final class CancellableResumeHandler extends JobNode {
    public final CancellableTask continuation;

    @Override
    public final boolean getOnCancelling() {
        return true;
    }

    public CancellableResumeHandler(CancellableTask cancellableTask) {
        this.continuation = cancellableTask;
    }

    @Override
    public final void invoke(Throwable th) {
        ParentJob job = getJob();
        CancellableTask continuation = this.continuation;
        Throwable cause = continuation.cancellationCause(job);
        // The cancel is skipped only when the task is reusable and its delegate accepts the
        // postponed cause. Only non-reusable tasks are detached after cancelling.
        if (!continuation.isReusable() ? true : !((DispatchedWrapper) continuation.delegate).postponeCancellation(cause)) {
            continuation.cancel(cause);
            if (!continuation.isReusable()) {
                continuation.detachChild();
            }
        }
    }
}
