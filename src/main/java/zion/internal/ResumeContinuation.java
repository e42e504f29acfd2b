package zion.internal;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TorManager owner;
    public Function1 callback;

    public ResumeContinuation(TorManager torManager, Continuation2 completion) {
        super(completion);
        this.owner = torManager;
    }

    @Override
    public final Object invokeSuspend(Object result) throws TorException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReadyAndRun(null, this);
    }
}
