package zion.internal;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Variants 0 and 1 forward to library helpers. The two-argument constructor always builds variant
 * 2, the drag handler.
 */
public final class DragStateUpdater implements Function2 {
    public final int variant;
    public final Object this$0;
    public final float val$maxOffset;

    public DragStateUpdater(MutableFloatState mutableFloatState, float maxOffset) {
        this.variant = 2;
        this.val$maxOffset = maxOffset;
        this.this$0 = mutableFloatState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return BottomSheetScaffoldKt.j((SheetState) this.this$0, this.val$maxOffset, (IntSize) obj, (Constraints) obj2);
            case 1:
                return CarouselKt.l((Density) this.this$0, this.val$maxOffset, (Float) obj, (Float) obj2);
            default:
                MutableFloatState mutableFloatState = (MutableFloatState) this.this$0;
                PointerInputChange pointerInputChange = (PointerInputChange) obj;
                float fFloatValue = (Float) obj2;
                pointerInputChange.getClass();
                float f = 0.0f;
                // Dragging forward clamps to the maximum; dragging back stops at zero
                if (fFloatValue > 0.0f) {
                    // For example, with max 100, value 90 and delta 20, the result is 100.
                    mutableFloatState.setFloatValue(ArrayRanges.coerceIn(mutableFloatState.getFloatValue() + fFloatValue, 0.0f, this.val$maxOffset));
                } else if (mutableFloatState.getFloatValue() > 0.0f) {
                    // A backward drag only acts above zero and never goes below it. For example,
                    // value 3 and delta -5 give 0.
                    float newValue = mutableFloatState.getFloatValue() + fFloatValue;
                    mutableFloatState.setFloatValue(!(newValue < 0.0f) ? newValue : f);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Any value other than 0 or 1 requires target to be a MutableFloatState, or the cast in invoke
     * fails.
     */
    public DragStateUpdater(float maxOffset, int variant, Object target) {
        this.variant = variant;
        this.this$0 = target;
        this.val$maxOffset = maxOffset;
    }
}
