/*
 * A six-argument function that casts the captured object and the call's arguments and forwards
 * them to one of three Compose helpers, chosen by its variant. Variants 0 and 1 pass a
 * MovableContent, four untyped values, a Composer and an Integer to two MovableContentKt
 * functions. Any other variant passes a SelectionManager with flags, coordinates, two offsets and
 * a SelectionAdjustment.
 */
package zion.internal;

import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class DelegatingFunction5 implements SixArgFunction {
    public final int variant;
    public final Object captured;

    public DelegatingFunction5(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        switch (this.variant) {
            case 0:
                return MovableContentKt.o((MovableContent) this.captured, obj, obj2, obj3, obj4, (Composer) obj5, (Integer) obj6);
            case 1:
                return MovableContentKt.c((MovableContent) this.captured, obj, obj2, obj3, obj4, (Composer) obj5, (Integer) obj6);
            default:
                return SelectionManager.j((SelectionManager) this.captured, (Boolean) obj, (LayoutCoordinates) obj2, (Offset) obj3, (Offset) obj4, (Boolean) obj5, (SelectionAdjustment) obj6);
        }
    }
}
