package zion.internal;

/**
 * Stateless no-op handle. Disposing does nothing, it never accepts a child's cancellation, and it
 * reports no parent.
 */
public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // zion.internal.ChildHandle
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override // zion.internal.DisposableHandle
    public final void dispose() {
    }

    @Override // zion.internal.ChildHandle
    public final Provider4 getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
