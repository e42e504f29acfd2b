/*
 * Continuation for the suspending TorDozeController.activateKillSwitch. Resuming stores the
 * result, sets label's high bit to mark a resumption, and re-enters that function with this
 * continuation.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation4 extends ContinuationImpl {
    public Context context;
    public boolean flag;
    public Object result;
    public int label;

    public ContextContinuation4(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TorDozeController.activateKillSwitch(null, null, false, this);
    }
}
