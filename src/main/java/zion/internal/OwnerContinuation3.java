/*
 * Holds the suspended state of ZionSyncManager.syncWithMutex for one owner, keeping the attempt
 * count, context, request, key and retry flag between resumptions.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation3 extends ContinuationImpl {
    public final ZionSyncManager owner;
    public int attempt;
    public Object result;
    public Context context;
    public EmptyMarker4 request;
    public String key;
    public boolean retry;
    public int labelBits;

    public OwnerContinuation3(ZionSyncManager zionSyncManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = zionSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of labelBits is set. syncWithMutex is then entered
        // again on the same owner with null, null, false and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.syncWithMutex(null, null, false, this);
    }
}
