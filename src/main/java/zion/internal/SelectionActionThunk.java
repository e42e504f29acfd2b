/*
 * No-argument callback that forwards two ValueHolders and a TextFieldSelectionState to one of four
 * static TextFieldSelectionState functions, chosen by actionIndex.
 */
package zion.internal;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;

public final class SelectionActionThunk implements kotlin.jvm.functions.Function0 {
    public final int actionIndex;

    public final ValueHolder firstState;

    public final TextFieldSelectionState selectionState;

    public final ValueHolder secondState;

    public SelectionActionThunk(ValueHolder firstState, TextFieldSelectionState selectionState, ValueHolder secondState, int actionIndex) {
        this.actionIndex = actionIndex;
        this.firstState = firstState;
        this.selectionState = selectionState;
        this.secondState = secondState;
    }

    /**
     * Fills the same fields as the first constructor with the parameters in a different order; the
     * argument order at invoke is the same for both.
     */
    public SelectionActionThunk(ValueHolder firstState, ValueHolder secondState, TextFieldSelectionState selectionState, int actionIndex) {
        this.actionIndex = actionIndex;
        this.firstState = firstState;
        this.secondState = secondState;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke() {
        // Index 0 calls m, 1 calls b, 2 calls a, and any other index calls i; each receives
        // firstState, selectionState and secondState in that order.
        switch (this.actionIndex) {
            case 0:
                return TextFieldSelectionState.m(this.firstState, this.selectionState, this.secondState);
            case 1:
                return TextFieldSelectionState.b(this.firstState, this.selectionState, this.secondState);
            case 2:
                return TextFieldSelectionState.a(this.firstState, this.selectionState, this.secondState);
            default:
                return TextFieldSelectionState.i(this.firstState, this.selectionState, this.secondState);
        }
    }
}
