package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class HmContinuation extends ContinuationImpl {
    public SyncSession stateHolder;
    public int label;
    public Object result;
    public final SyncSession owner;
    public SequenceTracker tracker;
    public FlowCollector collector;
    public Provider4 provider;

    public HmContinuation(SyncSession syncSession, Continuation continuation) {
        super(continuation);
        this.owner = syncSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering process; the lower bits of label stay as
        // they were.
        this.label |= Integer.MIN_VALUE;
        SyncSession.process(this.owner, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
