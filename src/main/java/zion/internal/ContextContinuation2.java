/*
 * Holds the suspended state of ZionSessionManager.getRemoteToken. Resuming stores the result, sets
 * the top bit of resumeLabel, and calls getRemoteToken again with a null first argument and this
 * continuation.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation2 extends ContinuationImpl {
    public Context context;
    public final ZionSessionManager owner;
    public Object result;
    public int resumeLabel;

    public ContextContinuation2(ZionSessionManager sessionManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = sessionManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.getRemoteToken(null, this);
    }
}
