package zion.internal;

import androidx.compose.animation.core.Animatable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Suspend block (scope) that runs OffsetSnapSuspendKt.OffsetSnapSuspend: snaps the animatable by offset, clamped to 0..maxValue. */
public final class OffsetSnapSuspend extends AbstractSuspendLambda implements Function2 {
    public final Animatable animatable;
    public final float offset;
    public final float maxValue;
    private int label;

    public OffsetSnapSuspend(Animatable animatable, float offset, float maxValue, Continuation completion) {
        super(2, completion);
        this.animatable = animatable;
        this.offset = offset;
        this.maxValue = maxValue;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new OffsetSnapSuspend(this.animatable, this.offset, this.maxValue, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OffsetSnapSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultUtils.throwOnFailure(result);
                this.label = 1;
                Object snapped = OffsetSnapSuspendKt.OffsetSnapSuspend(this.animatable, this.offset, this.maxValue, this);
                if (snapped == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return snapped;
                }
                return Unit.INSTANCE;
            case 1:
                // Resumed after the snap suspended: a failure is rethrown, otherwise the block is done.
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
