/*
 * Placement callback for Compose lazy layouts. It receives a Placeable.PlacementScope and forwards
 * the stored items, placeables and reverseLayout flag to a lazy measure helper. Kind 0 uses
 * LazyGridMeasureKt.b, and any other kind uses LazyListMeasureKt.d. The helper's return value
 * becomes the result of invoke.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

public final class LazyPlacementLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final List items;
    public final List placeables;
    public final boolean reverseLayout;

    public LazyPlacementLambda(List list, List list2, boolean z, int i) {
        this.kind = i;
        this.items = list;
        this.placeables = list2;
        this.reverseLayout = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        int i = this.kind;
        boolean z = this.reverseLayout;
        List list = this.items;
        List list2 = this.placeables;
        // The argument must be a PlacementScope; anything else throws ClassCastException.
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) scope;
        switch (i) {
            case 0:
                return LazyGridMeasureKt.b(list, list2, z, placementScope);
            default:
                return LazyListMeasureKt.d(list, list2, z, placementScope);
        }
    }
}
