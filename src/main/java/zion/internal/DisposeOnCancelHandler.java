/*
 * A job handler that disposes the wrapped handle when it is invoked. Because getOnCancelling
 * returns false, it runs when the job completes, not when cancellation starts.
 */
package zion.internal;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobNode;

public final class DisposeOnCancelHandler extends JobNode {
    public final DisposableHandle disposable;

    public DisposeOnCancelHandler(DisposableHandle disposableHandle) {
        this.disposable = disposableHandle;
    }

    @Override
    public final boolean getOnCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable th) {
        this.disposable.dispose();
    }
}
