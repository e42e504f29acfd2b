/*
 * Packs two callbacks into one Function1 type: the constructor used fixes switchId, and invoke
 * passes its single argument to one of two library functions along with the three stored floats
 * and the stored target object.
 */
package zion.internal;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.ui.layout.Placeable;
import kotlin.jvm.functions.Function1;

public final class AnchorPlacementLambda implements Function1 {
    /**
     * Set to 0 when built from a SheetState and 1 when built from a Placeable; no other value is
     * ever set.
     */
    public final int switchId;
    public final float left;
    public final float middle;
    public final float right;
    /**
     * Holds either the SheetState or the Placeable, typed as Object so both shapes share one
     * field.
     */
    public final Object target;

    public AnchorPlacementLambda(SheetState sheetState, float left, float middle, float right) {
        this.switchId = 0;
        this.target = sheetState;
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    public AnchorPlacementLambda(float left, float middle, float right, Placeable placeable) {
        this.switchId = 1;
        this.left = left;
        this.middle = middle;
        this.right = right;
        this.target = placeable;
    }

    @Override
    public final Object invoke(Object argument) {
        Object target = this.target;
        float right = this.right;
        float middle = this.middle;
        float left = this.left;
        switch (this.switchId) {
            case 0:
                // The argument must be a DraggableAnchorsConfig here, otherwise the cast throws
                // ClassCastException.
                return BottomSheetScaffoldKt.h((SheetState) target, left, middle, right, (DraggableAnchorsConfig) argument);
            default:
                return HorizontalCenterOpticallyKt.c(left, middle, right, (Placeable) target, (Placeable.PlacementScope) argument);
        }
    }
}
