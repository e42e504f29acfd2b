package zion.internal;

public final class ContinuationWrapper extends xa0 {

    public jt2 savedState;

    public ty1 savedEntry;

    public int savedIndex;

    public Object result;

    public int label;

    public final MutexGuard owner;

    public ContinuationWrapper(MutexGuard mutexGuard, xa0 continuation) {
        super(continuation);
        this.owner = mutexGuard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed, so execute continues from label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
