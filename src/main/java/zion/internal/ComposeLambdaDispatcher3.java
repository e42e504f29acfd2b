/*
 * Adapts six different two-argument calls into one Function2 object. The constructor fixes a
 * MutableState and a kind code, and invoke casts its two arguments to the types the chosen target
 * expects, then forwards them together with that state. Kinds 0 and 1 take a pair of IntRect
 * values; every other kind takes a Composer and an Integer.
 */
package zion.internal;

import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntRect;
import kotlin.jvm.functions.Function2;

// Two-argument lambda over a MutableState; kind selects the target.
public final class ComposeLambdaDispatcher3 implements Function2 {
    public final int kind;
    public final MutableState state;

    public ComposeLambdaDispatcher3(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each case does its own casts, so arguments of the wrong type for the kind fail with
        // ClassCastException. Any kind outside 0 to 4, negatives included, falls through to
        // createSettingsStateAction.
        switch (this.kind) {
            case 0:
                return AndroidMenu_androidKt.e(state, (IntRect) value, (IntRect) continuation);
            case 1:
                return ExposedDropdownMenuBoxScope.e(state, (IntRect) value, (IntRect) continuation);
            case 2:
                return SettingsActions.createSettingsTextAction(state, (Composer) value, (Integer) continuation);
            case 3:
                return SettingsActions.createSettingsToggleAction(state, (Composer) value, (Integer) continuation);
            case 4:
                return SettingsActions.createSettingsSwitchAction(state, (Composer) value, (Integer) continuation);
            default:
                return SettingsActions.createSettingsStateAction(state, (Composer) value, (Integer) continuation);
        }
    }
}
