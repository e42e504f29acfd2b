package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambda of BackHandlerKt.BackHandler: calls it again with the arguments captured when it was built. */
public final class BackHandlerRecompose implements Function2 {
    public final boolean enabled;
    public final Function0 onBack;
    public final int changedFlags;
    public final int defaultFlags;

    /** kind comes from the compiled lambda; there is one behaviour. */
    public BackHandlerRecompose(boolean enabled, Function0 onBack, int changedFlags, int defaultFlags, int kind) {
        this.enabled = enabled;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // OR-ing in 1 sets the force bit, so the handler recomposes instead of skipping.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        BackHandlerKt.BackHandler(this.enabled, this.onBack, (Composer) composer, updated, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
