/*
 * Adapts a composable helper call to Function2: invoke unpacks the Composer and an Integer
 * argument and passes them, together with the captured selection state and index, to
 * BasicTextFieldKt.d when kind is 0, or to BasicTextFieldKt.c for any other kind.
 */
package zion.internal;

import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Calls one of two BasicTextField composable helpers; {@code kind} selects which.
 */
public final class BasicTextFieldAdapter implements Function2 {
    public final int kind;
    public final TextFieldSelectionState selectionState;
    public final int index;

    public BasicTextFieldAdapter(TextFieldSelectionState selectionState, int index, int kind) {
        this.kind = kind;
        this.selectionState = selectionState;
        this.index = index;
    }

    @Override public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        // Unboxing throws NullPointerException for a null arg1 and ClassCastException for a
        // non-Integer one.
        int changed = (Integer) arg1;
        switch (kind) {
            default: return BasicTextFieldKt.c(selectionState, index, composer, changed);
            case 0:  return BasicTextFieldKt.d(selectionState, index, composer, changed);
        }
    }
}
