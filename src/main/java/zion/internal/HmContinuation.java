/*
 * Continuation for a suspending collect on a shared flow: it records the value it is resumed with
 * and re-enters the owner's collect, passing itself, so that call continues from its saved label.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public final class HmContinuation extends ContinuationImpl {
    public SharedFlow stateHolder;
    public int label;
    public Object result;
    public final SharedFlow owner;
    public AbstractSharedFlowSlot tracker;
    public FlowCollector collector;
    public Job provider;

    public HmContinuation(SharedFlow syncSession, Continuation continuation) {
        super(continuation);
        this.owner = syncSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as the resume of an existing continuation rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        this.owner.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
