/*
 * Wraps twelve flow-layout overflow calls in one Function2 that takes a Composer and an int. The
 * constructor fixes the overflow state, a three-argument content function and a kind code. invoke
 * unboxes its arguments once and forwards all four values to the target chosen by kind. Kinds 0 to
 * 2 go to ContextualFlowColumnOverflow, 3 to 5 to ContextualFlowRowOverflow, 6 to 8 to
 * FlowColumnOverflow, and the rest to FlowRowOverflow.
 */
package zion.internal;

import androidx.compose.foundation.layout.ContextualFlowColumnOverflow;
import androidx.compose.foundation.layout.ContextualFlowRowOverflow;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Composable lambda for flow layout overflow indicators; kind selects the target.
public final class OverflowLayoutDispatcher implements Function2 {
    public final int kind;
    public final Function3 scope;
    public final FlowLayoutOverflowState overflowState;

    public OverflowLayoutDispatcher(FlowLayoutOverflowState overflowState, Function3 scope, int kind) {
        this.kind = kind;
        this.overflowState = overflowState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object t, Object continuation) {
        // Both casts run before the switch for every kind. A second argument that isn't an Integer
        // fails here with ClassCastException, and a null one fails with NullPointerException.
        Composer composer = (Composer) t;
        int intValue = (Integer) continuation;
        switch (this.kind) {
            case 0:
                return ((ContextualFlowColumnOverflow.Companion) null).e(overflowState, scope, composer, intValue);
            case 1:
                return ((ContextualFlowColumnOverflow.Companion) null).c(overflowState, scope, composer, intValue);
            case 2:
                return ((ContextualFlowColumnOverflow.Companion) null).b(overflowState, scope, composer, intValue);
            case 3:
                return ((ContextualFlowRowOverflow.Companion) null).f(overflowState, scope, composer, intValue);
            case 4:
                return ((ContextualFlowRowOverflow.Companion) null).c(overflowState, scope, composer, intValue);
            case 5:
                return ((ContextualFlowRowOverflow.Companion) null).d(overflowState, scope, composer, intValue);
            case 6:
                return ((FlowColumnOverflow.Companion) null).b(overflowState, scope, composer, intValue);
            case 7:
                return ((FlowColumnOverflow.Companion) null).a(overflowState, scope, composer, intValue);
            case 8:
                return ((FlowColumnOverflow.Companion) null).c(overflowState, scope, composer, intValue);
            case 9:
                return ((FlowRowOverflow.Companion) null).e(overflowState, scope, composer, intValue);
            case 10:
                return ((FlowRowOverflow.Companion) null).c(overflowState, scope, composer, intValue);
            // Every kind above 10, and every negative kind, ends up at FlowRowOverflow's b.
            default:
                return ((FlowRowOverflow.Companion) null).b(overflowState, scope, composer, intValue);
        }
    }
}
