/*
 * Continuation frame for GroupEventRouter.checkGroupKeyVersion. invokeSuspend stores the resumed
 * value in result, sets the sign bit of label, and re-enters that function with this frame and
 * null for its other arguments.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation2 extends ContinuationImpl {
    public Object result;

    public Context context;

    public String key;

    public GroupRelayResult flow;
    public ZionGroup store;
    public String value;
    public int label;

    public RefreshContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= 0x80000000;
        return GroupEventRouter.checkGroupKeyVersion(null, null, null, null, this);
    }
}
