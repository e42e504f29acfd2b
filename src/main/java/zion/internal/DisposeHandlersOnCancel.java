/*
 * Cancel handler that, when invoked, disposes the continuationHandle of every node in its array,
 * whatever cause it is given.
 */
package zion.internal;

import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DisposableHandle;

public final class DisposeHandlersOnCancel implements CancelHandler {
    public final DisposableHandleNode[] handles;

    public DisposeHandlersOnCancel(DisposableHandleNode[] handles) {
        this.handles = handles;
    }

    @Override
    public final void invoke(Throwable th) {
        disposeAll();
    }

    public final void disposeAll() {
        for (DisposableHandleNode node : this.handles) {
            DisposableHandle disposableHandle = node.continuationHandle;
            // A node whose handle was never set goes to CoroutineUtils.throwUninitialized with the
            // name "handle". The following throw null stops the loop if that call returns. Handles
            // earlier in the array are already disposed by then.
            if (disposableHandle == null) {
                CoroutineUtils.throwUninitialized("handle");
                throw null;
            }
            disposableHandle.dispose();
        }
    }

    @Override
    public final String toString() {
        return "DisposeHandlersOnCancel[" + this.handles + "]";
    }
}
