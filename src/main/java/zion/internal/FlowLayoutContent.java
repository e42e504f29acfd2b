/*
 * Holds the arguments for one Compose flow layout call and replays them each time it is invoked
 * with a Composer. id 0 replays FlowColumn and id 1 replays FlowRow. Each constructor fixes the id
 * and the type of alignment and overflow that it stores. invoke casts those two back to the types
 * its branch needs.
 */
package zion.internal;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FlowLayoutOverflow;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FlowLayoutContent implements Function2 {
    public final Arrangement.Horizontal horizontalArrangement;
    /**
     * Set only by the constructors: 0 for the column form, 1 for the row form. Any value other
     * than 0 takes the FlowRow branch.
     */
    public final int id;
    /**
     * Typed as Object because it holds Alignment.Horizontal for the column form and
     * Alignment.Vertical for the row form.
     */
    public final Object alignment;
    public final int crossAxisSpacing;
    /**
     * Holds a FlowColumnOverflow or a FlowRowOverflow to match id. invoke casts it back before the
     * call.
     */
    public final FlowLayoutOverflow overflow;
    public final int maxItemsInEachRow;
    public final int maxLines;
    public final Modifier modifier;
    public final Function3 measurePolicy;
    public final int mainAxisSpacing;
    public final Arrangement.Vertical verticalArrangement;

    /**
     * Column form. Its parameters take the vertical arrangement before the horizontal one.
     */
    public FlowLayoutContent(Modifier modifier, Arrangement.Vertical vertical, Arrangement.Horizontal horizontal, Alignment.Horizontal alignment, int maxItemsInEachRow, int maxLines, FlowColumnOverflow flowColumnOverflow, Function3 measurePolicy, int mainAxisSpacing, int crossAxisSpacing) {
        this.id = 0;
        this.modifier = modifier;
        this.verticalArrangement = vertical;
        this.horizontalArrangement = horizontal;
        this.alignment = alignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.overflow = flowColumnOverflow;
        this.measurePolicy = measurePolicy;
        this.mainAxisSpacing = mainAxisSpacing;
        this.crossAxisSpacing = crossAxisSpacing;
    }

    /**
     * Row form. Its parameters take the horizontal arrangement before the vertical one.
     */
    public FlowLayoutContent(Modifier modifier, Arrangement.Horizontal horizontal, Arrangement.Vertical vertical, Alignment.Vertical alignment, int maxItemsInEachRow, int maxLines, FlowRowOverflow flowRowOverflow, Function3 measurePolicy, int mainAxisSpacing, int crossAxisSpacing) {
        this.id = 1;
        this.modifier = modifier;
        this.horizontalArrangement = horizontal;
        this.verticalArrangement = vertical;
        this.alignment = alignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.overflow = flowRowOverflow;
        this.measurePolicy = measurePolicy;
        this.mainAxisSpacing = mainAxisSpacing;
        this.crossAxisSpacing = crossAxisSpacing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.id) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // mainAxisSpacing has its lowest bit set and goes through updateChangedFlags into
                // the int slot right after the composer. crossAxisSpacing goes into the last slot
                // unchanged. The incoming changed value is read but not passed on.
                FlowLayoutKt.FlowColumn(this.modifier, this.verticalArrangement, this.horizontalArrangement, (Alignment.Horizontal) this.alignment, this.maxItemsInEachRow, this.maxLines, (FlowColumnOverflow) this.overflow, this.measurePolicy, composer, RecomposeScopeImplKt.updateChangedFlags(this.mainAxisSpacing | 1), this.crossAxisSpacing);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                // Same as the column branch, with the arrangements swapped and the casts set to
                // the row types.
                FlowLayoutKt.FlowRow(this.modifier, this.horizontalArrangement, this.verticalArrangement, (Alignment.Vertical) this.alignment, this.maxItemsInEachRow, this.maxLines, (FlowRowOverflow) this.overflow, this.measurePolicy, composer2, RecomposeScopeImplKt.updateChangedFlags(this.mainAxisSpacing | 1), this.crossAxisSpacing);
                return Unit.INSTANCE;
        }
    }
}
