/*
 * Stores the resume result and label for a suspended OwnerSource.fetch call, and calls fetch again
 * with itself when resumed.
 */
package zion.internal;

public final class OwnerContinuation4 extends ContinuationBase {
    public Object result;
    public int label;
    public final OwnerSource owner;

    public OwnerContinuation4(OwnerSource ownerSource, ContinuationBase continuation) {
        super(continuation);
        this.owner = ownerSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object I = this.owner.fetch(null, 0, 0L, this);
        // The suspension marker is returned as is so the caller suspends too; any other value is
        // boxed in ValueHolder2.
        return I == SuspendMarker.COROUTINE_SUSPENDED ? I : new ValueHolder2(I);
    }
}
