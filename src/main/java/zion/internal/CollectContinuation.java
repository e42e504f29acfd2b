/*
 * Holds the saved state of a suspended collect over a StateFlow, so the collecting code can resume
 * where it stopped.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public final class CollectContinuation extends ContinuationImpl {
    public StateFlow channel;
    public FlowCollector sink;
    public AbstractSharedFlowSlot entry;
    public Job lock;
    public Object element;
    public Object result;
    public int label;
    public final StateFlow owner;

    public CollectContinuation(StateFlow eventChannel, Continuation continuation) {
        super(continuation);
        this.owner = eventChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value delivered on resumption and sets the top bit of label, leaving its
        // lower bits intact, then re-enters the owner's collect with this object; it always
        // reports suspension, whatever collect returns.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
