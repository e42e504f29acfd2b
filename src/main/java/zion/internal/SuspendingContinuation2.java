package zion.internal;

public final class SuspendingContinuation2 extends xa0 {
    public Object result;
    public int state;

    public SuspendingContinuation2(wa0 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the top bit of state, then always reports suspension after calling se0.b.
        this.state |= Integer.MIN_VALUE;
        se0.b(this);
        return xb0.COROUTINE_SUSPENDED;
    }
}
