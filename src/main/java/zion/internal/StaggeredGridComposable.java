/*
 * Holds the arguments of a lazy staggered grid call and replays them when invoked with a Composer
 * and an Integer. The constructor used fixes kind. The vertical-arrangement constructor sets 0,
 * and invoke then calls LazyStaggeredGridDslKt.f. The horizontal-arrangement constructor sets 1,
 * and invoke then calls LazyStaggeredGridDslKt.b. Both constructors fill one shared arrangement
 * field, so its type always matches kind.
 */
package zion.internal;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class StaggeredGridComposable implements BinaryFunction {
    /**
     * Either 0 or 1, set only by the constructors; any value other than 0 takes the horizontal
     * branch.
     */
    public final int kind;
    public final StaggeredGridCells cells;
    /**
     * changed and changed1 are passed unchanged to whichever function invoke calls.
     */
    public final int changed;
    public final int changed1;
    public final FlingBehavior flingBehavior;
    public final PaddingValues contentPadding;
    public final boolean reverseLayout;
    public final boolean userScrollEnabled;
    public final LazyStaggeredGridState state;
    public final kotlin.jvm.functions.Function1 content;
    public final Modifier modifier;
    public final float spacing;
    /**
     * Typed as Object because it holds an Arrangement.Vertical or an Arrangement.Horizontal
     * depending on kind; invoke casts it back.
     */
    public final Object arrangement;

    /**
     * Horizontal variant: kind 1, with spacing given before the horizontal arrangement, the same
     * order in which b receives them.
     */
    public StaggeredGridComposable(
            StaggeredGridCells cells,
            Modifier modifier,
            LazyStaggeredGridState state,
            PaddingValues contentPadding,
            boolean userScrollEnabled,
            float spacing,
            Arrangement.Horizontal horizontalArrangement,
            FlingBehavior flingBehavior,
            boolean reverseLayout,
            kotlin.jvm.functions.Function1 content,
            int changed,
            int changed1) {
        this.kind = 1;
        this.cells = cells;
        this.modifier = modifier;
        this.state = state;
        this.contentPadding = contentPadding;
        this.userScrollEnabled = userScrollEnabled;
        this.spacing = spacing;
        this.arrangement = horizontalArrangement;
        this.flingBehavior = flingBehavior;
        this.reverseLayout = reverseLayout;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.arrangement;
        switch (i) {
            case 0:
                // Vertical case: the arrangement comes before spacing in f's arguments, the
                // reverse of b's order.
                return LazyStaggeredGridDslKt.f(
                        this.cells,
                        this.modifier,
                        this.state,
                        this.contentPadding,
                        this.userScrollEnabled,
                        (Arrangement.Vertical) obj3,
                        this.spacing,
                        this.flingBehavior,
                        this.reverseLayout,
                        this.content,
                        this.changed,
                        this.changed1,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
            default:
                // Horizontal case, also reached for any kind other than 0.
                return LazyStaggeredGridDslKt.b(
                        this.cells,
                        this.modifier,
                        this.state,
                        this.contentPadding,
                        this.userScrollEnabled,
                        this.spacing,
                        (Arrangement.Horizontal) obj3,
                        this.flingBehavior,
                        this.reverseLayout,
                        this.content,
                        this.changed,
                        this.changed1,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
        }
    }

    /**
     * Vertical variant: kind 0, with the arrangement before spacing as f expects; the other fields
     * match the horizontal constructor.
     */
    public StaggeredGridComposable(
            StaggeredGridCells cells,
            Modifier modifier,
            LazyStaggeredGridState state,
            PaddingValues contentPadding,
            boolean userScrollEnabled,
            Arrangement.Vertical verticalArrangement,
            float spacing,
            FlingBehavior flingBehavior,
            boolean reverseLayout,
            kotlin.jvm.functions.Function1 content,
            int changed,
            int changed1) {
        this.kind = 0;
        this.cells = cells;
        this.modifier = modifier;
        this.state = state;
        this.contentPadding = contentPadding;
        this.userScrollEnabled = userScrollEnabled;
        this.arrangement = verticalArrangement;
        this.spacing = spacing;
        this.flingBehavior = flingBehavior;
        this.reverseLayout = reverseLayout;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
