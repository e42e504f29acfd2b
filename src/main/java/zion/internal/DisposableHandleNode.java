/*
 * Acts as a completion handler attached to each of several awaited jobs, all sharing one counter
 * and one continuation. On a failure it tries to resume the continuation with that exception and,
 * if it wins, disposes the handlers registered on the other jobs. On success it decrements the
 * shared counter, and the call that reaches zero collects every job's value into a list. The
 * disposer field uses volatile Unsafe access at an offset resolved once at class load.
 */
package zion.internal;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobNode;

public final class DisposableHandleNode extends JobNode {
    public static final AtomicReferenceFieldUpdater DISPOSER_UPDATER = AtomicReferenceFieldUpdater.newUpdater(DisposableHandleNode.class, Object.class, "_disposer$volatile");
    public static final long DISPOSER_OFFSET;

    static {
        try {
            // The offset is looked up by field name, so renaming the field makes class
            // initialization fail with ExceptionInInitializerError.
            DISPOSER_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(DisposableHandleNode.class.getDeclaredField("_disposer$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private volatile Object _disposer$volatile;
    public DisposableHandle continuationHandle;
    public final CompletionCounter clearCompletion;
    public final CancellableContinuation continuation;


    @Override
    public final boolean getOnCancelling() {
        // Returning false means this handler runs on final completion, not when the job starts
        // cancelling.
        return false;
    }

    public DisposableHandleNode(CompletionCounter parentCounter, CancellableContinuation cancellableContinuation) {
        this.clearCompletion = parentCounter;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void invoke(Throwable th) {
        int i = 0;
        if (th != null) {
            // tryResume returns null once the continuation is already resumed or cancelled, so
            // only the first failing job resumes it and later failures do nothing.
            Object resumeToken = this.continuation.tryResume(new CompletedExceptionally(th, false), null);
            if (resumeToken != null) {
                this.continuation.completeResume(resumeToken);
                // The disposer may not be set yet; when it is null there is nothing to dispose.
                DisposeHandlersOnCancel disposer = getDisposer();
                if (disposer != null) {
                    disposer.disposeAll();
                    return;
                }
                return;
            }
            return;
        }
        AtomicIntegerFieldUpdater notCompletedUpdater = CompletionCounter.notCompletedUpdater;
        // Each successful job decrements the counter once. Only the call that reaches zero builds
        // the result; with three jobs, that is the third completion.
        if (notCompletedUpdater.decrementAndGet(this.clearCompletion) == 0) {
            ValueProvider2[] handles = this.clearCompletion.handles;
            // Values are read in the order of the handles array, so the result list lines up with
            // the awaited jobs.
            ArrayList arrayList = new ArrayList(handles.length);
            int length = handles.length;
            while (i < length) {
                arrayList.add(handles[i].getValue());
                i++;
            }
            this.continuation.resumeWith(arrayList);
        }
    }

    public final DisposeHandlersOnCancel getDisposer() {
        DISPOSER_UPDATER.getClass();
        return (DisposeHandlersOnCancel) UnsafeAccess.UNSAFE.getObjectVolatile(this, DISPOSER_OFFSET);
    }

    public final void setDisposer(DisposeHandlersOnCancel o) {
        DISPOSER_UPDATER.getClass();
        UnsafeAccess.UNSAFE.putObjectVolatile(this, DISPOSER_OFFSET, o);
    }
}
