package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextSuspendState extends ContinuationImpl {
    public Context L$0;
    public int I$0;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks this as a resumed call, so PushStartup.startup can tell a
        // resume from a fresh start.
        this.label |= Integer.MIN_VALUE;
        return PushStartup.startup(null, this);
    }

    public ContextSuspendState(Continuation $completion) {
        super($completion);
    }
}
