/*
 * Future handed out for a Completer: the completion state lives in a SettableFutureImpl delegate,
 * while the completer is held only weakly, so this future does not keep it alive. Cancelling
 * through this future also detaches the completer if it is still reachable.
 */
package zion.internal;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakOwnedFuture implements ListenableFuture {
    public final WeakReference ownerRef;
    public final SettableFutureImpl delegate = new SettableFutureImpl(this);

    public WeakOwnedFuture(Completer completer) {
        this.ownerRef = new WeakReference(completer);
    }

    @Override // com.google.common.util.concurrent.ListenableFuture
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean z) {
        // The completer is fetched before cancelling, so a strong reference keeps it reachable for
        // the rest of this call.
        Completer completer = (Completer) this.ownerRef.get();
        boolean cancel = this.delegate.cancel(z);
        // Only when the delegate actually cancelled and the completer is still reachable are its
        // tag and future cleared and its cancellation marker set; otherwise nothing else changes.
        if (cancel && completer != null) {
            completer.tag = null;
            completer.future = null;
            completer.cancellation.set(null);
        }
        return cancel;
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the delegate's stored value directly: the future counts as cancelled when that
        // value is a CancelledState.
        return this.delegate.value instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    public final boolean setFailure(Throwable th) {
        // Completes the delegate with the throwable and returns whatever setException reports.
        return this.delegate.setException(th);
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override // java.util.concurrent.Future
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return this.delegate.get(j, timeUnit);
    }
}
