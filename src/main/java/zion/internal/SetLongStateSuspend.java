/*
 * Coroutine block that writes duration into durationState only when isBound is true. It never
 * suspends, so invoke runs it to completion and returns Unit.
 */
package zion.internal;

import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetLongStateSuspend extends AbstractSuspendLambda implements Function2 {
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
        // The body runs directly on the new instance; its result is discarded because the body
        // always returns Unit.
        SetLongStateSuspend setLongStateSuspend = (SetLongStateSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setLongStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown before any state changes.
        ResultUtils.throwOnFailure(obj);
        // When isBound is false, the state is left untouched.
        if (this.isBound) {
            this.durationState.setLongValue(this.duration);
        }
        return Unit.INSTANCE;
    }
}
