/*
 * Binds a SliderState into a one-argument function. kind 0 passes an IntSize to SliderKt.r, and
 * any other kind passes a Float to SliderKt.w; the result is returned as is.
 */
package zion.internal;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.unit.IntSize;
import kotlin.jvm.functions.Function1;

public final class SliderStateFunction implements Function1 {
    public final SliderState state;

    public SliderStateFunction(SliderState state, int kind) {
        this.kind = kind;
        this.state = state;
    }
    public final int kind;

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                IntSize p = (IntSize) p1;
                return SliderKt.r(state, p);
            default:
                Float v = (Float) p1;
                return SliderKt.w(state, v);
        }
    }
}
