/*
 * Adapts a draw callback to a one-argument function that holds a color and a state. It casts its
 * argument to DrawScope and hands all three to one of two static routines chosen by variant.
 */
package zion.internal;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

public final class DrawScopeLambda implements kotlin.jvm.functions.Function1 {
    /**
     * Zero chooses ModalBottomSheetKt.e; any other value chooses WideNavigationRailKt.k.
     */
    public final int variant;
    public final long color;
    public final State state;

    public DrawScopeLambda(long color, State state, int variant) {
        this.variant = variant;
        this.color = color;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        // The variant selects which drawing routine handles the scope.
        switch (variant) {
            case 0:
                {
                    State state = this.state;
                    // The cast throws ClassCastException if the argument is not a DrawScope.
                    DrawScope scope = (DrawScope) o;
                    return ModalBottomSheetKt.e(color, state, scope);
                }
            default:
                {
                    State state = this.state;
                    DrawScope scope = (DrawScope) o;
                    return WideNavigationRailKt.k(color, state, scope);
                }
        }
    }
}
