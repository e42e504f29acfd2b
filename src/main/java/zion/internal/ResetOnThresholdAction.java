/*
 * Zero-argument callback that runs the stored action if a float state has reached the threshold,
 * then resets that state to zero.
 */
package zion.internal;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOnThresholdAction implements Function0<Unit> {
    public final float threshold;
    public final Function0 action;
    public final MutableFloatState valueState;

    @Override
    public final Unit invoke() {
        final MutableFloatState valueState = this.valueState;
        if (valueState.getFloatValue() >= this.threshold) {
            this.action.invoke();
        }
        // The reset happens whether or not the action ran: with threshold 0.5 and value 0.3, no
        // action runs and the value still becomes 0. If the action throws, the reset is skipped.
        valueState.setFloatValue(0.0f);
        return Unit.INSTANCE;
    }

    public ResetOnThresholdAction(final float threshold, final Function0 action, final MutableFloatState valueState) {
        this.threshold = threshold;
        this.action = action;
        this.valueState = valueState;
    }
}
