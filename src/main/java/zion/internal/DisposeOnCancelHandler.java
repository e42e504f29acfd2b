package zion.internal;

public final class DisposeOnCancelHandler extends ee1 {
    public final DisposableHandle disposable;

    public DisposeOnCancelHandler(DisposableHandle disposableHandle) {
        this.disposable = disposableHandle;
    }

    @Override
    public final boolean p() {
        return false;
    }

    @Override
    public final void q(Throwable th) {
        this.disposable.dispose();
    }
}
