/*
 * Continuation frame for the suspending fetchToken of a TokenProvider; it keeps a mutex, the last
 * result and a label across suspension.
 */
package zion.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex frame;
    public Object result;
    public int label;
    public final TokenProvider owner;

    public OwnerContinuation(TokenProvider tokenProvider, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tokenProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before fetchToken is entered again with this same frame and
        // its stored state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchToken(this);
    }
}
