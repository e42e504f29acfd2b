/*
 * Semantics callback for a RangeSliderState that holds the enabled flag, the state, the value
 * range and a variant. Variant 0 forwards all three with the receiver to SliderKt.h, and any other
 * variant forwards them to SliderKt.f.
 */
package zion.internal;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;

public final class SliderSemanticsFunction implements Function1 {
    public final int variant;
    public final boolean enabled;
    public final RangeSliderState state;
    public final s30 valueRange;

    public SliderSemanticsFunction(boolean enabled, RangeSliderState rangeSliderState, s30 valueRange, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.state = rangeSliderState;
        this.valueRange = valueRange;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast happens before the switch, so every variant requires a
        // SemanticsPropertyReceiver argument.
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
        switch (this.variant) {
            case 0:
                return SliderKt.h(this.enabled, this.state, this.valueRange, semanticsPropertyReceiver);
            default:
                return SliderKt.f(this.enabled, this.state, this.valueRange, semanticsPropertyReceiver);
        }
    }
}
