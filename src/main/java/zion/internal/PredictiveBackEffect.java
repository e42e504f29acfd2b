package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** LaunchedEffect block of PredictiveBackHandler: gives its back callback the current enabled flag. */
public final class PredictiveBackEffect implements Function2 {
    public final BackHandlerCallback callback;
    public final boolean enabled;

    /** completion and kind come from the compiled suspend lambda; the block needs neither. */
    public PredictiveBackEffect(BackHandlerCallback callback, boolean enabled, Continuation completion, int kind) {
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Never suspends, so the result is returned at once.
        this.callback.setIsEnabled(this.enabled);
        return Unit.INSTANCE;
    }
}
