package zion.internal;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

/**
 * This class holds measured children and layout values so placement can run later in the placement
 * scope passed to invoke. Kind 0 forwards to NavigationBarKt.d, and any other kind forwards to
 * NavigationRailKt.c. Both receive the same arguments in the same order, so the field order here
 * must match the parameter order of those functions.
 */
public final class PlacementAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Placeable firstPlaceable;
    public final boolean flag;
    public final float firstFraction;
    public final Placeable secondPlaceable;
    public final int secondOffset;
    public final float secondFraction;
    public final float progress;
    public final Placeable thirdPlaceable;
    public final int thirdOffset;
    public final float thirdFraction;
    public final Placeable fourthPlaceable;
    public final int fourthOffset;
    public final float fourthFraction;
    public final int width;
    public final MeasureScope measureScope;

    public PlacementAction(Placeable firstPlaceable, boolean flag, float firstFraction, Placeable secondPlaceable,
            int secondOffset, float secondFraction, float progress, Placeable thirdPlaceable, int thirdOffset,
            float thirdFraction, Placeable fourthPlaceable, int fourthOffset, float fourthFraction, int width,
            MeasureScope measureScope, int kind) {
        this.kind = kind;
        this.firstPlaceable = firstPlaceable;
        this.flag = flag;
        this.firstFraction = firstFraction;
        this.secondPlaceable = secondPlaceable;
        this.secondOffset = secondOffset;
        this.secondFraction = secondFraction;
        this.progress = progress;
        this.thirdPlaceable = thirdPlaceable;
        this.thirdOffset = thirdOffset;
        this.thirdFraction = thirdFraction;
        this.fourthPlaceable = fourthPlaceable;
        this.fourthOffset = fourthOffset;
        this.fourthFraction = fourthFraction;
        this.width = width;
        this.measureScope = measureScope;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the placement scope comes from the call. Every other value was fixed when this
        // object was built, so repeated invocations place the same measurements.
        switch (kind) {
            case 0:
                {
                    MeasureScope scope = measureScope;
                    Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
                    return NavigationBarKt.d(firstPlaceable, flag, firstFraction, secondPlaceable, secondOffset,
                            secondFraction, progress, thirdPlaceable, thirdOffset, thirdFraction, fourthPlaceable,
                            fourthOffset, fourthFraction, width, scope, placementScope);
                }
            default:
                {
                    MeasureScope scope = measureScope;
                    Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
                    return NavigationRailKt.c(firstPlaceable, flag, firstFraction, secondPlaceable, secondOffset,
                            secondFraction, progress, thirdPlaceable, thirdOffset, thirdFraction, fourthPlaceable,
                            fourthOffset, fourthFraction, width, scope, placementScope);
                }
        }
    }
}
