/*
 * Runs cancellation at most once. cancel marks the state under the lock, then runs the registered
 * cancel actions and the platform CancellationSignal outside it. Finally it clears inProgress and
 * wakes every thread waiting on this object.
 */
package zion.internal;

import android.os.CancellationSignal;

public final class CancellationHelper {

    public boolean canceled;

    public CancelActions cancelCallbacks;

    public CancellationSignal cancellationSignal;

    /**
     * True while cancel callbacks run; it is cleared in the finally block even if a callback
     * throws.
     */
    public boolean inProgress;

    public final void cancel() {
        CancelActions cancelActions;
        CancellationSignal cancellationSignal;
        synchronized (this) {
            // Repeated calls return at once, so callbacks never run twice.
            if (this.canceled) {
                return;
            }
            this.canceled = true;
            this.inProgress = true;
            cancelActions = this.cancelCallbacks;
            cancellationSignal = this.cancellationSignal;
        }
        // Callbacks run outside the lock; waiters are woken once they finish.
        try {
            if (cancelActions != null) {
                Runnable runnable = (Runnable) cancelActions.onCancel;
                CancellableTask task = (CancellableTask) cancelActions.task;
                Runnable runnable2 = (Runnable) cancelActions.afterCancel;
                // With no onCancel runnable, the task is cancelled and afterCancel runs in its
                // place.
                if (runnable == null) {
                    task.cancel();
                    runnable2.run();
                } else {
                    runnable.run();
                }
            }
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } finally {
            synchronized (this) {
                this.inProgress = false;
                notifyAll();
            }
        }
    }
}
