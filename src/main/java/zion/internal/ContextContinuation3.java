/*
 * Holds the suspended state of ZionSessionManager.resolveRemoteToken, keeping its context, request
 * and last result between resumptions.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation3 extends ContinuationImpl {
    public Context context;
    public IdentityStore request;
    public Object result;
    public int labelBits;

    public ContextContinuation3(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set in labelBits before resolveRemoteToken is entered again with a null
        // first argument and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return ZionSessionManager.resolveRemoteToken(null, this);
    }
}
