/*
 * Wraps one composable call as a two-argument callback that takes a Composer and an Integer and
 * replays that call with arguments captured at construction. The kind field chooses which call
 * runs; primary and secondary hold its two object arguments, and flag, flags and extraFlags supply
 * the rest. The general constructor takes the kind explicitly, while the other two fix it at 2 and
 * 3.
 */
package zion.internal;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialogKt;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotState implements Function2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final int flags;
    public final boolean flag;
    public final int extraFlags;

    /**
     * The caller picks the kind here; kinds 2 and 3 also have constructors that fix it and type
     * their arguments.
     */
    public ComposeSlotState(Object obj, boolean flag, Object secondary0, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.primary = obj;
        this.flag = flag;
        this.secondary = secondary0;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Fixes kind 2, storing the Long in primary and the Function1 in secondary for the group timer
     * section.
     */
    public ComposeSlotState(boolean z, Long l, Function1 function1, int i, int i2) {
        this.kind = 2;
        this.flag = z;
        this.primary = l;
        this.secondary = function1;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * The int parameter precedes the boolean here, but both land in the same fields as in the
     * other constructors.
     */
    public ComposeSlotState(Modifier modifier, AnalogTimePickerState analogTimePickerState, int i, boolean z, int i2) {
        this.kind = 3;
        this.primary = modifier;
        this.secondary = analogTimePickerState;
        this.flags = i;
        this.flag = z;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.secondary;
        Object obj4 = this.primary;
        switch (i) {
            case 0:
                // The Integer passed in is unboxed and forwarded as the call's changed flags.
                return BasicEdgeToEdgeDialogKt.a((PredictiveBackState) obj4, this.flag, (Function0) obj3, this.flags, this.extraFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ExposedDropdownMenuDefaults.b((ExposedDropdownMenuDefaults) obj4, this.flag, (Modifier) obj3, this.flags, this.extraFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The stored flags have bit 1 set before updateChangedFlags, so flags of 6 are
                // passed in as 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                GroupChatMenuSheetKt.GroupChatTimerSection(this.flag, (Long) obj4, (Function1) obj3, composer, updateChangedFlags, this.extraFlags);
                return Unit.INSTANCE;
            default:
                // Kind 3 and any unlisted kind end up here.
                return TimePickerKt.m((Modifier) obj4, (AnalogTimePickerState) obj3, this.flags, this.flag, this.extraFlags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
