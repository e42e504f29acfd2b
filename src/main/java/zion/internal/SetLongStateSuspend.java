package zion.internal;

import androidx.compose.runtime.MutableLongState;
import kotlin.coroutines.Continuation;

public final class SetLongStateSuspend extends SuspendBlock implements ComposableContent {
    public final long duration;
    public final boolean isBound;
    public final MutableLongState durationState;

    public SetLongStateSuspend(long j, boolean z, MutableLongState mutableLongState, Continuation continuation2) {
        super(2, continuation2);
        this.duration = j;
        this.isBound = z;
        this.durationState = mutableLongState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        boolean z = this.isBound;
        MutableLongState mutableLongState = this.durationState;
        return new SetLongStateSuspend(this.duration, z, mutableLongState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetLongStateSuspend setLongStateSuspend = (SetLongStateSuspend) create((LaunchScope) obj, (Continuation) obj2);
        VoidResult unit = VoidResult.INSTANCE;
        setLongStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IoUtils.throwOnFailure(obj);
        if (this.isBound) {
            this.durationState.setLongValue(this.duration);
        }
        return VoidResult.INSTANCE;
    }
}
