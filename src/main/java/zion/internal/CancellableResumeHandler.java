package zion.internal;

public final class CancellableResumeHandler extends ExceptionHandler {
    public final CancellableTask continuation;

    @Override
    public final boolean isResumeCancellable() {
        return true;
    }

    public CancellableResumeHandler(CancellableTask cancellableTask) {
        this.continuation = cancellableTask;
    }

    @Override
    public final void resumeFromCause(Throwable th) {
        ParentJob job = getJob();
        CancellableTask continuation = this.continuation;
        Throwable cause = continuation.cancellationCause(job);
        // A reusable continuation whose dispatched wrapper postpones the cancellation is left
        // alone. Every other continuation is cancelled with the cause.
        if (!continuation.isReusable() ? true : !((DispatchedWrapper) continuation.delegate).postponeCancellation(cause)) {
            continuation.cancel(cause);
            // Only a non-reusable continuation is detached from its parent job.
            if (!continuation.isReusable()) {
                continuation.detachChild();
            }
        }
    }
}
