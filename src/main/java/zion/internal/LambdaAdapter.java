/*
 * Packs one of three three-argument callbacks into a single Function3 object. The constructor
 * stores a selector and three captured values, and invoke forwards those captured values plus the
 * three call arguments to the matching static function, casting each to the type that function
 * expects.
 */
package zion.internal;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.material3.DragHandleSizes;
import androidx.compose.material3.carousel.CarouselItemScopeImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.jvm.functions.Function3;

public final class LambdaAdapter implements Function3 {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;

    /**
     * Argument order differs from field order: obj is the receiver, i is the kind, and obj2 and
     * obj3 are the two other captured values.
     */
    public LambdaAdapter(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.receiver = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // kind 0 forwards to CarouselItemScopeImpl.a, 1 forwards to DragHandleKt.f, and any other
        // value forwards to ColumnContentKt.content. If the captured values or arguments do not
        // match the casts of the chosen branch, a ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                return CarouselItemScopeImpl.a((CarouselItemScopeImpl) this.receiver, (Shape) this.first, (Density) this.second, (Path) obj, (Size) obj2, (LayoutDirection) obj3);
            case 1:
                return DragHandleKt.f((DragHandleSizes) this.receiver, (State) this.first, (MutableState) this.second, (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
            default:
                return ColumnContentKt.content((ContentState) this.receiver, (Action) this.first, (Action) this.second, (ColumnScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
