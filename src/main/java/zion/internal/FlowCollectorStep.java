package zion.internal;

public final class FlowCollectorStep extends ContinuationImpl {
    public final ChangeFilterFlow flow;
    public int label;
    public Object result;

    public FlowCollectorStep(ChangeFilterFlow changeFilterFlow, Continuation2 continuation) {
        super(continuation);
        this.flow = changeFilterFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
