package zion.internal;

/**
 * Holds the result, label and locals across suspension so that collect can pick up where it left
 * off.
 */
public final class FlowCollectContinuation extends xa0 {
    public Object result;
    public int label;
    public Object previous;
    public cy0 collector;
    public final iy0 flow;

    public FlowCollectContinuation(iy0 flow, wa0 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override // zion.internal.xa0
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.flow.collect(null, this);
    }
}
