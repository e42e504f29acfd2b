/*
 * No-argument callback that writes one fixed value into a MutableState chosen by variant, or for
 * variant 28 and any value outside 0 to 28 hands the state to another function and returns its
 * result. The written value is Boolean.TRUE, Boolean.FALSE, null or a ChatPreview constant
 * depending on variant, so the same class serves states of different types.
 */
package zion.internal;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class StateSetterLambda implements Invokable0 {
    /**
     * Fixed at construction and read on each invoke, so one instance always performs the same
     * write.
     */
    public final int variant;
    public final MutableState state;

    public StateSetterLambda(MutableState mutableState, int variant) {
        this.variant = variant;
        this.state = mutableState;
    }

    @Override
    public Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // The same state object receives the write whatever the variant.
        MutableState onSwitchAutoclear = this.state;
        switch (variant) {
            case 0:
                // Cases 0 to 27 return Unit.INSTANCE after the write.
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 1:
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 2:
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 3:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 4:
                // null clears the state instead of setting a flag; variants 4, 5, 7, 8, 9, 11 to
                // 15, 18 and 19 write null as well.
                onSwitchAutoclear.setValue(null);
                return unit;
            case 5:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 6:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 7:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 8:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 9:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 10:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 11:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 12:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 13:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 14:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 15:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 16:
                // Variants 16, 17 and 21 store ChatPreview values rather than Booleans, so their
                // state holds ChatPreview.
                onSwitchAutoclear.setValue(ChatPreview.Contact);
                return unit;
            case 17:
                onSwitchAutoclear.setValue(ChatPreview.Chats);
                return unit;
            case 18:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 19:
                onSwitchAutoclear.setValue(null);
                return unit;
            case 20:
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 21:
                onSwitchAutoclear.setValue(ChatPreview.Picker);
                return unit;
            case 22:
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 23:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 24:
                onSwitchAutoclear.setValue(Boolean.TRUE);
                return unit;
            case 25:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 26:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 27:
                onSwitchAutoclear.setValue(Boolean.FALSE);
                return unit;
            case 28:
                // Variant 28 writes nothing here and returns whatever DatePickerKt.x returns for
                // the state.
                return DatePickerKt.x(onSwitchAutoclear);
            default:
                // Any variant outside 0 to 28, negatives included, reaches DragHandleKt.e and
                // returns its result.
                return DragHandleKt.e(onSwitchAutoclear);
        }
    }
}
