/*
 * Adapts a flow layout's overflow state and line measure policy into a one-argument function over
 * a Placeable. The captured pair is routed to one of two FlowLayoutOverflowState static helpers,
 * chosen by a variant number.
 */
package zion.internal;

import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowLineMeasurePolicy;
import androidx.compose.ui.layout.Placeable;
import kotlin.jvm.functions.Function1;

public final class OverflowPlacer implements Function1 {
    public final int variant;
    public final FlowLayoutOverflowState overflowState;
    public final FlowLineMeasurePolicy measurePolicy;

    public OverflowPlacer(FlowLayoutOverflowState flowLayoutOverflowState, FlowLineMeasurePolicy flowLineMeasurePolicy, int i) {
        this.variant = i;
        this.overflowState = flowLayoutOverflowState;
        this.measurePolicy = flowLineMeasurePolicy;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Placeable placeable = (Placeable) obj;
        // The argument is cast to Placeable before the switch, so a non-Placeable throws before
        // either branch. Variant 0 calls helper b and any other value calls helper a.
        switch (this.variant) {
            case 0:
                return FlowLayoutOverflowState.b(this.overflowState, this.measurePolicy, placeable);
            default:
                return FlowLayoutOverflowState.a(this.overflowState, this.measurePolicy, placeable);
        }
    }
}
