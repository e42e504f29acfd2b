/*
 * Function2 that, when invoked with a Composer and an int, forwards its captured arguments to one
 * function in CardKt, CheckboxKt, DatePickerKt, DateRangePickerKt, IconButtonKt or LazyDslKt,
 * chosen by kind. Each constructor spreads its arguments over six untyped slots plus modifier,
 * enabled and two flag ints. invoke casts each slot back to the type that its kind expects, so the
 * slot contents must match the kind or the cast throws ClassCastException. Kind 1 has its own
 * constructor. Kinds 0 and 4, kinds 2 and 3, and kind 5 with all remaining kinds each share a
 * constructor.
 */
package zion.internal;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionBase;

public final class ComposableSlot2 implements Function2 {
    /**
     * Selects the call in invoke: 0 to 5 each have a case, and any other value takes the default
     * LazyDslKt.a branch.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    public final Object sixthArg;
    /**
     * Both flag ints are passed through unchanged as the two ints before the Composer in every
     * call.
     */
    public final int defaultsFlags;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changedFlags;

    @Override
    public final Object invoke(Object x, Object y) {
        switch (this.kind) {
            case 0:
                return CardKt.f((Function0) this.firstArg, this.modifier, this.enabled, (Shape) this.secondArg, (CardColors) this.thirdArg, (CardElevation) this.fourthArg, (MutableInteractionSource) this.fifthArg, (Function3) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            case 1:
                // Kind 1 has a different slot layout: secondArg holds the ToggleableState,
                // firstArg the Function0, fifthArg the interaction source and sixthArg the colors,
                // matching the checkbox constructor.
                return CheckboxKt.c((ToggleableState) this.secondArg, (Function0) this.firstArg, (Stroke) this.thirdArg, (Stroke) this.fourthArg, this.modifier, this.enabled, (CheckboxColors) this.sixthArg, (MutableInteractionSource) this.fifthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            case 2:
                // Kinds 2 and 3 share a slot layout and differ only in the state type cast from
                // firstArg.
                return DatePickerKt.D((DatePickerState) this.firstArg, this.modifier, (DatePickerFormatter) this.secondArg, (DatePickerColors) this.thirdArg, (Function2) this.fourthArg, (Function2) this.fifthArg, this.enabled, (FocusRequester) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            case 3:
                return DateRangePickerKt.e((DateRangePickerState) this.firstArg, this.modifier, (DatePickerFormatter) this.secondArg, (DatePickerColors) this.thirdArg, (Function2) this.fourthArg, (Function2) this.fifthArg, this.enabled, (FocusRequester) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            case 4:
                return IconButtonKt.s((Function0) this.firstArg, this.modifier, this.enabled, (Shape) this.secondArg, (IconButtonColors) this.thirdArg, (BorderStroke) this.fourthArg, (MutableInteractionSource) this.fifthArg, (Function2) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            case 5:
                // Kind 5 reads thirdArg and fourthArg as a vertical arrangement and a horizontal
                // alignment. The default branch below reads the reverse pair, so the last
                // constructor's o and o2 must match the kind.
                return LazyDslKt.d(this.modifier, (LazyListState) this.firstArg, (PaddingValues) this.secondArg, this.enabled, (Arrangement.Vertical) this.thirdArg, (Alignment.Horizontal) this.fourthArg, (FlingBehavior) this.fifthArg, (Function1) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
            default:
                return LazyDslKt.a(this.modifier, (LazyListState) this.firstArg, (PaddingValues) this.secondArg, this.enabled, (Arrangement.Horizontal) this.thirdArg, (Alignment.Vertical) this.fourthArg, (FlingBehavior) this.fifthArg, (Function1) this.sixthArg, this.changedFlags, this.defaultsFlags, (Composer) x, (int) y);
        }
    }

    /**
     * Serves kinds 0 and 4. For kind 0, o and o2 must be CardColors and CardElevation and
     * function2 a Function3. For kind 4 they must be IconButtonColors and BorderStroke, with a
     * Function2.
     */
    public ComposableSlot2(final Function0 function0, final Modifier modifier, final boolean enabled, final Shape shape, final Object o, final Object o2, final MutableInteractionSource mutableInteractionSource, final FunctionBase function2, final int changedFlags, final int defaultsFlags, final int kind) {
        this.kind = kind;
        this.firstArg = function0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.secondArg = shape;
        this.thirdArg = o;
        this.fourthArg = o2;
        this.fifthArg = mutableInteractionSource;
        this.sixthArg = function2;
        this.changedFlags = changedFlags;
        this.defaultsFlags = defaultsFlags;
    }

    /**
     * Serves kinds 2 and 3: datePickerState must be a DatePickerState for kind 2 and a
     * DateRangePickerState for kind 3, since invoke casts firstArg to that type.
     */
    public ComposableSlot2(final Object datePickerState, final Modifier modifier, final DatePickerFormatter datePickerFormatter, final DatePickerColors datePickerColors, final Function2 function2, final Function2 function3, final boolean enabled, final FocusRequester focusRequester, final int changedFlags, final int defaultsFlags, final int kind) {
        this.kind = kind;
        this.firstArg = datePickerState;
        this.modifier = modifier;
        this.secondArg = datePickerFormatter;
        this.thirdArg = datePickerColors;
        this.fourthArg = function2;
        this.fifthArg = function3;
        this.enabled = enabled;
        this.sixthArg = focusRequester;
        this.changedFlags = changedFlags;
        this.defaultsFlags = defaultsFlags;
    }

    /**
     * Always builds kind 1. toggleableState goes to secondArg and function0 to firstArg, the
     * reverse of the other constructors' use of firstArg.
     */
    public ComposableSlot2(final ToggleableState toggleableState, final Function0 function0, final Stroke stroke, final Stroke stroke2, final Modifier modifier, final boolean enabled, final CheckboxColors checkboxColors, final MutableInteractionSource mutableInteractionSource, final int changedFlags, final int defaultsFlags) {
        this.kind = 1;
        this.secondArg = toggleableState;
        this.firstArg = function0;
        this.thirdArg = stroke;
        this.fourthArg = stroke2;
        this.modifier = modifier;
        this.enabled = enabled;
        this.sixthArg = checkboxColors;
        this.fifthArg = mutableInteractionSource;
        this.changedFlags = changedFlags;
        this.defaultsFlags = defaultsFlags;
    }

    /**
     * Serves kind 5 and the default branch: for kind 5, o is an Arrangement.Vertical and o2 an
     * Alignment.Horizontal; for other kinds, o is an Arrangement.Horizontal and o2 an
     * Alignment.Vertical.
     */
    public ComposableSlot2(final Modifier modifier, final LazyListState lazyListState, final PaddingValues paddingValues, final boolean enabled, final Object o, final Object o2, final FlingBehavior flingBehavior, final Function1 function1, final int changedFlags, final int defaultsFlags, final int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.firstArg = lazyListState;
        this.secondArg = paddingValues;
        this.enabled = enabled;
        this.thirdArg = o;
        this.fourthArg = o2;
        this.fifthArg = flingBehavior;
        this.sixthArg = function1;
        this.changedFlags = changedFlags;
        this.defaultsFlags = defaultsFlags;
    }
}
