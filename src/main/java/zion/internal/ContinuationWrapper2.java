/*
 * Wraps a coroutine continuation so that it reports a given context while passing every result
 * straight to the wrapped continuation.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationWrapper2 implements Continuation, CoroutineStackFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationWrapper2(CoroutineContext context, Continuation delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation delegate = this.delegate;
        // Debug stack walking continues through the delegate only when the delegate is itself a
        // stack frame; otherwise the chain ends here.
        return delegate instanceof CoroutineStackFrame ? ((CoroutineStackFrame)delegate) : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        // No frame of its own is reported.
        return null;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
