/*
 * Holds every argument of a lazy list call so the call can be made again later with a Composer and
 * a changed value. The kind chosen at construction decides the layout. Kind 0 calls LazyColumn and
 * treats arrangement and alignment as a vertical arrangement and a horizontal alignment. Any other
 * kind calls LazyRow with the horizontal arrangement and vertical alignment instead. Both branches
 * pass the stored fields through unchanged and return Unit.
 */
package zion.internal;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyListComposable implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final LazyListState state;
    public final PaddingValues contentPadding;
    public final boolean reverseLayout;
    /**
     * arrangement and alignment are typed Object because their Arrangement and Alignment types
     * depend on kind; a pair that does not match the kind fails with ClassCastException in invoke,
     * not at construction.
     */
    public final Object arrangement;
    public final Object alignment;
    public final FlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final OverscrollEffect overscrollEffect;
    /**
     * Builds the list's items and is passed unchanged to LazyColumn or LazyRow.
     */
    public final Function1 content;
    public final int changed;
    /**
     * Passed to the list call unchanged as its default-parameter mask.
     */
    public final int defaults;

    public LazyListComposable(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout, Object arrangement, Object alignment,
            FlingBehavior flingBehavior, boolean userScrollEnabled, OverscrollEffect overscrollEffect, Function1 content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.state = state;
        this.contentPadding = contentPadding;
        this.reverseLayout = reverseLayout;
        this.arrangement = arrangement;
        this.alignment = alignment;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.overscrollEffect = overscrollEffect;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0, including negative values, falls into the LazyRow branch.
        switch (kind) {
            case 0: {
                // Vertical list
                Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) this.arrangement;
                Alignment.Horizontal horizontalAlignment = (Alignment.Horizontal) this.alignment;
                Composer composer = (Composer) composerArg;
                // changedArg is unboxed, so it must be a non-null Integer. The list recomposes with
                // the stored changed flags (updateChangedFlags(changed | 1)) and defaults.
                int intValue = (Integer) changedArg;
                LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior, this.userScrollEnabled,
                        overscrollEffect, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            }
            default: {
                // Horizontal list
                Arrangement.Horizontal horizontalArrangement = (Arrangement.Horizontal) this.arrangement;
                Alignment.Vertical verticalAlignment = (Alignment.Vertical) this.alignment;
                Composer composer = (Composer) composerArg;
                // Unboxed as in the column branch, so a null changedArg throws
                // NullPointerException here too.
                int intValue = (Integer) changedArg;
                LazyDslKt.LazyRow(modifier, state, contentPadding, reverseLayout, horizontalArrangement, verticalAlignment, flingBehavior, this.userScrollEnabled,
                        overscrollEffect, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                // Unit is returned because Function2 must give back an Object.
                return Unit.INSTANCE;
            }
        }
    }
}
