package zion.internal;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Deferred call to one of three SliderDefaults drawing routines. kinds 0 and 1 take a SliderState;
 * any other kind takes a RangeSliderState.
 */
public final class SliderContent implements Function2 {
    public final int kind;
    public final SliderDefaults defaults;
    public final Object state;
    public final Modifier modifier;
    public final boolean enabled;
    public final SliderColors colors;
    public final Function2 drawStopIndicator;
    public final Function3 drawTick;
    public final float gapSize;
    public final float cornerSize;
    public final float insideCornerSize;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * This constructor always selects kind 1, so state is always a SliderState.
     */
    public SliderContent(SliderDefaults defaults, SliderState state, Modifier modifier, boolean enabled, SliderColors colors, Function2 drawStopIndicator, Function3 drawTick, float gapSize, float cornerSize, float insideCornerSize, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.defaults = defaults;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.drawStopIndicator = drawStopIndicator;
        this.drawTick = drawTick;
        this.gapSize = gapSize;
        this.cornerSize = cornerSize;
        this.insideCornerSize = insideCornerSize;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Here gapSize follows state, unlike the first constructor. The caller picks kind and must
     * give a state of the type that kind expects.
     */
    public SliderContent(SliderDefaults defaults, Object state, float gapSize, Modifier modifier, boolean enabled, SliderColors colors, Function2 drawStopIndicator, Function3 drawTick, float cornerSize, float insideCornerSize, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.state = state;
        this.gapSize = gapSize;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.drawStopIndicator = drawStopIndicator;
        this.drawTick = drawTick;
        this.cornerSize = cornerSize;
        this.insideCornerSize = insideCornerSize;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // Every branch passes the same arguments in the same order; only the callee and the cast
        // of state differ.
        Object state = this.state;
        switch (i) {
            case 0: {
                SliderState sliderState = (SliderState) state;
                Composer composer = (Composer) obj;
                // A null obj2 throws NullPointerException when unboxed.
                int iIntValue = (Integer) obj2;
                return SliderDefaults.e(this.defaults, sliderState, this.gapSize, this.modifier, this.enabled, this.colors, this.drawStopIndicator, this.drawTick, this.cornerSize, this.insideCornerSize, this.changedFlags, this.defaultFlags, composer, iIntValue);
            }
            case 1: {
                SliderState sliderState = (SliderState) state;
                Composer composer = (Composer) obj;
                int iIntValue = (Integer) obj2;
                return SliderDefaults.d(this.defaults, sliderState, this.gapSize, this.modifier, this.enabled, this.colors, this.drawStopIndicator, this.drawTick, this.cornerSize, this.insideCornerSize, this.changedFlags, this.defaultFlags, composer, iIntValue);
            }
            default: {
                RangeSliderState rangeSliderState = (RangeSliderState) state;
                Composer composer = (Composer) obj;
                int iIntValue = (Integer) obj2;
                return SliderDefaults.a(this.defaults, rangeSliderState, this.gapSize, this.modifier, this.enabled, this.colors, this.drawStopIndicator, this.drawTick, this.cornerSize, this.insideCornerSize, this.changedFlags, this.defaultFlags, composer, iIntValue);
            }
        }
    }
}
