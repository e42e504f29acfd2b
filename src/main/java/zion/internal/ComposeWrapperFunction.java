/*
 * A single Function2 class that replays one of seven composable calls, chosen by kind. Values are
 * captured in four generic slots (subject, first, second, third), one boolean and two int flag
 * words. Each constructor decides what goes in which slot, and invoke casts the slots back to the
 * types the chosen call expects. Kind and slot contents must therefore agree, or a
 * ClassCastException follows.
 */
package zion.internal;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.LabelKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderPositions;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeWrapperFunction implements Function2 {
    /**
     * 0 selects the temp-chat banner call, 1 DatePickerKt, 2 LabelKt and 3 NavigationDrawerKt. 4,
     * 5 and every other value select the three SliderDefaults calls.
     */
    public final int kind;
    public final Object subject;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Always builds kind 0. The string and the three Function0 arguments fill subject and first
     * through third, in that order.
     */
    public ComposeWrapperFunction(String labelText, boolean enabled, Function0 onDismissBehindRequest, Function0 onDismissRequest, Function0 modifier, int changedFlags, int changedFlags2) {
        this.kind = 0;
        this.subject = labelText;
        this.enabled = enabled;
        this.first = onDismissBehindRequest;
        this.second = onDismissRequest;
        this.third = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * The caller chooses kind, and invoke reads this shape under kind 2 or 3. Subject is then
     * recast to a Function3 or Function2, first to a Modifier, second to an interaction source or
     * drawer state, and third to a Function2.
     */
    public ComposeWrapperFunction(ErrorAction iconContentDescription, Modifier modifier, Object painter, boolean enabled, Function2 colorFactory, int changed, int changed2, int kind) {
        this.kind = kind;
        this.subject = iconContentDescription;
        this.first = modifier;
        this.second = painter;
        this.third = colorFactory;
        this.enabled = enabled;
        this.changedFlags = changed;
        this.changedFlags2 = changed2;
    }

    /**
     * Always builds kind 1. Subject takes the String and third the Modifier, matching the order in
     * which case 1 passes first, second, subject and third to DatePickerKt.e.
     */
    public ComposeWrapperFunction(Function0 modifier, ImageVector windowTitle, String inTitle, Modifier outTitle, boolean headline, int inMonth, int inDay) {
        this.kind = 1;
        this.first = modifier;
        this.second = windowTitle;
        this.subject = inTitle;
        this.third = outTitle;
        this.enabled = headline;
        this.changedFlags = inMonth;
        this.changedFlags2 = inDay;
    }

    /**
     * The caller chooses kind 4, 5 or another value that reaches the default branch. First must
     * then hold a SliderState, a SliderPositions or a RangeSliderState respectively.
     */
    public ComposeWrapperFunction(SliderDefaults defaultNext, Object defaultLabel, Modifier currentDate, SliderColors displayMonth, boolean initialDate, int underlying, int sliderColors, int kind) {
        this.kind = kind;
        this.subject = defaultNext;
        this.first = defaultLabel;
        this.second = currentDate;
        this.third = displayMonth;
        this.enabled = initialDate;
        this.changedFlags = underlying;
        this.changedFlags2 = sliderColors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Case 0 only checks that changedArg is an Integer, passes the stored flags unchanged and
        // returns Unit itself. Every other case forwards the boxed changed value and returns
        // whatever its target call returns.
        switch(this.kind) {
            case 0:
                {
                    String text = (String) this.subject;
                    Function0 firstAction = (Function0) this.first;
                    Function0 secondAction = (Function0) this.second;
                    Function0 thirdAction = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    ChatMessageKt.showTempChatPendingBanner(text, this.enabled, firstAction, secondAction, thirdAction, composer, this.changedFlags, this.changedFlags2);
                    return Unit.INSTANCE;
                }
            case 1:
                return DatePickerKt.e((Function0) this.first, (ImageVector) this.second, (String) this.subject, (Modifier) this.third, this.enabled, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
            case 2:
                return LabelKt.a((Function3) this.subject, (Modifier) this.first, (MutableInteractionSource) this.second, this.enabled, (Function2) this.third, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
            case 3:
                return NavigationDrawerKt.g((Function2) this.subject, (Modifier) this.first, (DrawerState) this.second, this.enabled, (Function2) this.third, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
            case 4:
                return SliderDefaults.f((SliderDefaults) this.subject, (SliderState) this.first, (Modifier) this.second, (SliderColors) this.third, this.enabled, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
            case 5:
                return SliderDefaults.w((SliderDefaults) this.subject, (SliderPositions) this.first, (Modifier) this.second, (SliderColors) this.third, this.enabled, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
            // Any kind outside 0 to 5 lands here, so an unexpected kind is treated as the
            // range-slider variant rather than rejected.
            default:
                return SliderDefaults.u((SliderDefaults) this.subject, (RangeSliderState) this.first, (Modifier) this.second, (SliderColors) this.third, this.enabled, this.changedFlags, this.changedFlags2, (Composer) composerArg, (Integer) changedArg);
        }
    }
}
