package zion.internal;

import kotlin.coroutines.Continuation;

/**
 * Pairs a delegate with a replacement context. Results pass straight through to the delegate.
 */
public final class ContinuationWrapper2 implements Continuation, CoroutineFrame {
    public final Continuation delegate;
    public final Job2 context;

    public ContinuationWrapper2(Job2 context, Continuation delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        Continuation delegate = this.delegate;
        // Frame walking stops here when the delegate is not itself a frame.
        return delegate instanceof CoroutineFrame ? ((CoroutineFrame)delegate) : null;
    }

    @Override
    public final Job2 getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
