/*
 * A SelectionAdjustment whose adjust forwards the layout to one of five
 * SelectionAdjustment.Companion functions chosen by kind: 0 to d, 1 to a, 2 to e, 3 to b, and any
 * other value to c.
 */
package zion.internal;

import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;

public final class SelectionAdjustmentWrapper implements SelectionAdjustment {

    public final int kind;

    /**
     * The kind is not range-checked, so any value outside 0–3 falls through to c.
     */
    public SelectionAdjustmentWrapper(int i) {
        this.kind = i;
    }

    @Override // androidx.compose.foundation.text.selection.SelectionAdjustment
    public final Selection adjust(SelectionLayout selectionLayout) {
        switch (this.kind) {
            case 0:
                return SelectionAdjustment.Companion.d(selectionLayout);
            case 1:
                return SelectionAdjustment.Companion.a(selectionLayout);
            case 2:
                return SelectionAdjustment.Companion.e(selectionLayout);
            case 3:
                return SelectionAdjustment.Companion.b(selectionLayout);
            default:
                return SelectionAdjustment.Companion.c(selectionLayout);
        }
    }
}
