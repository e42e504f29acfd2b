/*
 * Acts as a placement callback that forwards both Placeable lists and the incoming
 * Placeable.PlacementScope to OverflowMeasurePolicy.a when the mode is 0, and to
 * OverflowMeasurePolicy.b for any other mode.
 */
package zion.internal;

import androidx.compose.material3.OverflowMeasurePolicy;
import androidx.compose.ui.layout.Placeable;

import java.util.ArrayList;
import java.util.List;

public final class OverflowPlacement implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final ArrayList primary;
    public final List secondary;

    /**
     * Both lists are stored by reference, so later changes to them are seen when invoke runs.
     */
    public OverflowPlacement(ArrayList primary, ArrayList secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return OverflowMeasurePolicy.a(this.primary, this.secondary, (Placeable.PlacementScope) obj);
            default:
                return OverflowMeasurePolicy.b(this.primary, this.secondary, (Placeable.PlacementScope) obj);
        }
    }
}
