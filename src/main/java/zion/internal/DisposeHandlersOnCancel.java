package zion.internal;

/**
 * On cancellation, disposes every handle in array order.
 */
public final class DisposeHandlersOnCancel implements et {
    public final ll[] handles;

    public DisposeHandlersOnCancel(ll[] handles) {
        this.handles = handles;
    }

    @Override
    public final void a(Throwable th) {
        disposeAll();
    }

    public final void disposeAll() {
        for (ll node : this.handles) {
            DisposableHandle disposableHandle = node.u;
            // A node with no handle ends in a throw, so the handles after it stay undisposed.
            if (disposableHandle == null) {
                cd1.n0("handle");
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
