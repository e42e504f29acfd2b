package zion.internal;

import android.content.Context;

public final class ContextContinuation4 extends xa0 {
    public Context context;
    public boolean flag;
    public Object result;
    public int label;

    public ContextContinuation4(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TorDozeController.activateKillSwitch(null, null, false, this);
    }
}
