package zion.internal;

public final class SuspendContinuation extends xa0 {
    public Object result;
    public Throwable error;
    public int labelBits;

    public SuspendContinuation(wa0 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume, so execute continues from the stored result.
        this.labelBits |= Integer.MIN_VALUE;
        return ClientHolder.execute(null, null, null, this);
    }
}
