/*
 * Zero-argument callback whose behaviour depends on which constructor built it; the two modes
 * share four Object fields. Mode 0 forwards its six stored values to SheetDefaultsKt.c and returns
 * that result. Mode 1 updates Compose state from a context and three state holders, then returns
 * Unit.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SheetCallback implements Function0 {
    /**
     * 0 from the first constructor and 1 from the second. invoke casts first, second, sheetValue
     * and stateHolder according to this value, so each field must hold the type its constructor
     * stored.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object sheetValue;
    public final Object stateHolder;
    public final boolean partiallyExpanded;
    public final boolean enabled;

    public SheetCallback(boolean partiallyExpanded, Function0 first, Function0 second, SheetValue sheetValue, Function1 stateHolder, boolean enabled) {
        this.mode = 0;
        this.partiallyExpanded = partiallyExpanded;
        this.first = first;
        this.second = second;
        this.sheetValue = sheetValue;
        this.stateHolder = stateHolder;
        this.enabled = enabled;
    }

    public SheetCallback(boolean partiallyExpanded, Context context, boolean enabled, MutableIntState stepState, MutableState pendingState, MutableState visibleState) {
        this.mode = 1;
        this.partiallyExpanded = partiallyExpanded;
        this.first = context;
        this.enabled = enabled;
        this.second = stepState;
        this.sheetValue = pendingState;
        this.stateHolder = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SheetDefaultsKt.c(this.partiallyExpanded, (Function0) this.first, (Function0) this.second, (SheetValue) this.sheetValue, (Function1) this.stateHolder, this.enabled);
            default:
                Context context = (Context) this.first;
                MutableIntState stepState = (MutableIntState) this.second;
                MutableState state = (MutableState) this.sheetValue;
                MutableState visibleState = (MutableState) this.stateHolder;
                // The checks run in order and only one branch acts. If partiallyExpanded is true,
                // Decoder2.j0() is true and Decoder2.e0(context) is false, the step becomes 1 and
                // the pending state false. Otherwise, if enabled is true and the pending state is
                // true, Decoder2.l0(context) runs. In every other case the visible state is set to
                // false.
                if (this.partiallyExpanded && Decoder2.j0() && !Decoder2.e0(context)) {
                    stepState.setIntValue(1);
                    state.setValue(false);
                } else if (this.enabled && ((Boolean) state.getValue()).booleanValue()) {
                    Decoder2.l0(context);
                } else {
                    visibleState.setValue(false);
                }
                return Unit.INSTANCE;
        }
    }
}
