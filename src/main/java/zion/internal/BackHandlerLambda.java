/*
 * Defers a call to BackHandler or PredictiveBackHandler until Compose invokes it with a Composer,
 * then replays the stored enabled flag, handler and two int parameters.
 */
package zion.internal;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One class for two call shapes: switchId 0 expects content to be a Function0, and any other id
 * expects a Function2.
 */
public final class BackHandlerLambda implements Function2 {
    public final int switchId;
    public final Function content;
    public final boolean enabled;
    /**
     * Passed on after its lowest bit is set and it goes through updateChangedFlags; param2 is
     * passed through untouched.
     */
    public final int param1;
    public final int param2;

    public BackHandlerLambda(boolean enabled, Function content, int param1, int param2, int switchId) {
        this.switchId = switchId;
        this.enabled = enabled;
        this.content = content;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.switchId) {
            case 0:
                Function0 function0 = (Function0) this.content;
                // The changed argument is ignored and the flags come from param1 instead: for
                // example, param1 = 6 becomes 6 | 1 = 7 before updateChangedFlags sees it.
                BackHandler_androidKt.BackHandler(this.enabled, function0, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.param1 | 1), this.param2);
                return Unit.INSTANCE;
            default:
                Function2 suspendFunction2 = (Function2) this.content;
                BackHandler_androidKt.PredictiveBackHandler(this.enabled, suspendFunction2, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.param1 | 1), this.param2);
                return Unit.INSTANCE;
        }
    }
}
