package zion.internal;

/**
 * Kind 0 starts the postponed enter transition. Any other kind calls the start-transition listener
 * with false.
 */
public final class DeferredTransitionRunnable implements Runnable {
    public final int kind;
    public final ErrorCategory cameraExecutor;

    public DeferredTransitionRunnable(ErrorCategory cameraExecutor, int i) {
        this.kind = i;
        this.cameraExecutor = cameraExecutor;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.cameraExecutor.startPostponedEnterTransition();
                return;
            default:
                this.cameraExecutor.callStartTransitionListener(false);
                return;
        }
    }
}
