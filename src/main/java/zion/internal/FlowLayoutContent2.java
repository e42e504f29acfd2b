package zion.internal;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The alignment type picks the variant. Alignment.Vertical gives 1 (FlowRow), and
 * Alignment.Horizontal gives 0 (FlowColumn); invoke recomposes that layout with the captured arguments.
 */
public final class FlowLayoutContent2 implements Function2 {
    public final int variant;

    /**
     * Holds Alignment.Vertical or Alignment.Horizontal depending on variant. The cast in invoke
     * must match the constructor that was used.
     */
    public final Object alignment;
    public final int mainAxisSpacing;
    public final int crossAxisSpacing;
    public final Function3 content;
    public final int changed;
    public final int changedFlags;
    public final Modifier modifier;
    public final Arrangement.Horizontal horizontalArrangement;
    public final Arrangement.Vertical verticalArrangement;

    /**
     * Overload with Arrangement.Horizontal before Vertical and a vertical alignment. Always sets
     * variant 1.
     */
    public FlowLayoutContent2(Modifier modifier, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement, Alignment.Vertical alignment, int mainAxisSpacing, int crossAxisSpacing, Function3 content, int changed, int changedFlags) {
        this.variant = 1;
        this.modifier = modifier;
        this.horizontalArrangement = horizontalArrangement;
        this.verticalArrangement = verticalArrangement;
        this.alignment = alignment;
        this.mainAxisSpacing = mainAxisSpacing;
        this.crossAxisSpacing = crossAxisSpacing;
        this.content = content;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Overload with Arrangement.Vertical before Horizontal and a horizontal alignment. Always sets
     * variant 0.
     */
    public FlowLayoutContent2(Modifier modifier, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement, Alignment.Horizontal alignment, int mainAxisSpacing, int crossAxisSpacing, Function3 content, int changed, int changedFlags) {
        this.variant = 0;
        this.modifier = modifier;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.alignment = alignment;
        this.mainAxisSpacing = mainAxisSpacing;
        this.crossAxisSpacing = crossAxisSpacing;
        this.content = content;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0: {
                Composer columnComposer = (Composer) composer;
                // flags must be a non-null Integer. A null fails on unboxing.
                int columnFlags = (Integer) flags;
                FlowLayoutKt.FlowColumn(this.modifier, this.verticalArrangement, this.horizontalArrangement, (Alignment.Horizontal) this.alignment, this.mainAxisSpacing, this.crossAxisSpacing, this.content, columnComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            }
            // Every variant other than 0 takes this path.
            default: {
                Composer rowComposer = (Composer) composer;
                int rowFlags = (Integer) flags;
                FlowLayoutKt.FlowRow(this.modifier, this.horizontalArrangement, this.verticalArrangement, (Alignment.Vertical) this.alignment, this.mainAxisSpacing, this.crossAxisSpacing, this.content, rowComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
