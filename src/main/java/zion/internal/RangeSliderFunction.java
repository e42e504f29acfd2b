/*
 * Binds a SliderDensity and a RangeSliderState so a one-argument call can forward a Float to
 * SliderKt. Mode 0 calls SliderKt.x and any other mode calls SliderKt.m.
 */
package zion.internal;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import kotlin.jvm.functions.Function1;

public final class RangeSliderFunction implements Function1 {
    public final int mode;
    public final SliderDensity density;
    public final RangeSliderState state;

    public RangeSliderFunction(SliderDensity sliderDensity, RangeSliderState rangeSliderState, int i) {
        this.mode = i;
        this.density = sliderDensity;
        this.state = rangeSliderState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The argument is unboxed: null throws NullPointerException and a non-Float throws
                // ClassCastException.
                return SliderKt.x(this.density, this.state, ((Float) obj).floatValue());
            default:
                return SliderKt.m(this.density, this.state, ((Float) obj).floatValue());
        }
    }
}
