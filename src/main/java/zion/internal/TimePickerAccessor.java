/*
 * Zero-argument lambda that, chosen by index, returns the result of one of four TimePickerKt
 * functions called on a captured TimePickerState. Any index other than 0, 1 or 2 goes to F.
 */
package zion.internal;

import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import kotlin.jvm.functions.Function0;

public final class TimePickerAccessor implements Function0 {
    public final int index;
    public final TimePickerState state;

    /**
     * Nothing is cached, so each invoke makes the chosen call again on the same state object.
     */
    public TimePickerAccessor(int i, TimePickerState timePickerState) {
        this.index = i;
        this.state = timePickerState;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        TimePickerState timePickerState = this.state;
        switch (i) {
            case 0:
                return TimePickerKt.f(timePickerState);
            case 1:
                return TimePickerKt.b(timePickerState);
            case 2:
                return TimePickerKt.j(timePickerState);
            default:
                return TimePickerKt.F(timePickerState);
        }
    }
}
