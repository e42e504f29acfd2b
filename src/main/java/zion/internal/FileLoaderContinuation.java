/*
 * Holds the suspended state of a coroutine driven by PendingMessageRetry.retryPendingMessage:
 * spilled locals, the last resumed result and the label. When resumed, invokeSuspend stores the
 * result, sets the label's highest bit and calls retryPendingMessage again, passing this object.
 */
package zion.internal;

import android.content.Context;

public final class FileLoaderContinuation extends ContinuationBase {
    public Context context;
    public Waiter fileInfo;
    public long offset;
    public Object result;
    public int label;

    public FileLoaderContinuation(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PendingMessageRetry.retryPendingMessage(null, 0L, this);
    }
}
