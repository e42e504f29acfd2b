package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public EventChannel channel;
    public FlowSink sink;
    public ChannelEntry entry;
    public ChannelLock lock;
    public Object element;
    public Object result;
    public int label;
    public final EventChannel owner;

    public CollectContinuation(EventChannel eventChannel, Continuation continuation) {
        super(continuation);
        this.owner = eventChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
