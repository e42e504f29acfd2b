/*
 * Handles positive drag deltas for a draggable offset. When the pointer moves mostly vertically
 * while the offset is still near rest, it switches dragging off through the shared dragEnabled
 * state. Otherwise it launches a coroutine that moves or snaps the shared Animatable. Once
 * dragEnabled is false, every later event is ignored until other code sets it back to true.
 */
package zion.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerEventKt;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DragGestureHandler2 implements Function2 {
    public final Animatable offset;
    public final MutableState dragEnabled;
    public final CoroutineScope scope;
    public final float velocityThreshold;

    @Override
    public final Object invoke(Object p0, Object p1) {
        PointerInputChange change = (PointerInputChange) p0;
        float dragAmount = ((Number) p1).floatValue();
        Boolean bool = (Boolean) this.dragEnabled.getValue();
        Unit unit = Unit.INSTANCE;
        // Zero and negative drag amounts, and all events while dragging is disabled, fall through
        // and return Unit.
        if (bool.booleanValue() && !(dragAmount <= 0.0f)) {
            // Vertical movement of the pointer since the previous event
            float verticalDelta = Math.abs(Float.intBitsToFloat((int) (PointerEventKt.positionChangeIgnoreConsumed(change)
                    & 0xffffffffL)));
            float fAbs = 1.4f * Math.abs(dragAmount);
            Animatable animatable = this.offset;
            // The gesture counts as vertical when |dy| > 1.4·|drag|; a drag of 10 gives a
            // threshold of 14. It is only given up if the offset is still below 6.
            if (verticalDelta > fAbs && ((Number) animatable.getValue()).floatValue() < 6.0f) {
                this.dragEnabled.setValue(false);
                return unit;
            }
            // Each accepted event launches its own coroutine in the captured scope and does not
            // wait for it.
            CoroutineUtils.launch(this.scope, null, null, new OffsetSnapSuspend(animatable, dragAmount, this.velocityThreshold, null), 3);
        }
        return unit;
    }

    public DragGestureHandler2(Animatable animatable, CoroutineScope scope, MutableState dragEnabled, float velocityThreshold) {
        this.offset = animatable;
        this.scope = scope;
        this.dragEnabled = dragEnabled;
        this.velocityThreshold = velocityThreshold;
    }
}
