/*
 * Holds the arguments for one composable call so it can be invoked later as a two-argument
 * function of composer and change value. variant 0 targets CarouselKt.j and variant 1 targets
 * SearchBarKt.g. The shared fields hold differently typed values per variant, and invoke casts
 * them back before passing them on with the stored mask and flags.
 */
package zion.internal;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function2;

public final class ComposableSlot implements Function2 {
    public final float startInset;
    /**
     * The Object-typed fields are reused across variants: content holds the fling behavior or the
     * input field, shape holds the padding values or the shape, and colors holds the item content
     * or the search bar colors.
     */
    public final Object state;
    public final Object content;
    public final int mask;
    public final Object colors;
    public final Modifier modifier;
    public final Object shape;
    public final int flags;
    public final float endInset;
    /**
     * Set by the constructor used and final; invoke picks the cast layout from it, treating
     * anything but 0 as the search bar layout.
     */
    public final int variant;

    public ComposableSlot(CarouselState carouselState, float startInset, Modifier modifier, float endInset, TargetedFlingBehavior flingBehavior, PaddingValues paddingValues, kotlin.jvm.functions.Function4 itemContent, int mask, int flags) {
        this.variant = 0;
        this.state = carouselState;
        this.startInset = startInset;
        this.modifier = modifier;
        this.endInset = endInset;
        this.content = flingBehavior;
        this.shape = paddingValues;
        this.colors = itemContent;
        this.mask = mask;
        this.flags = flags;
    }

    public ComposableSlot(SearchBarState searchBarState, Function2 inputField, Modifier modifier, Shape shape, SearchBarColors searchBarColors, float startInset, float endInset, int mask, int flags) {
        this.variant = 1;
        this.state = searchBarState;
        this.content = inputField;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = searchBarColors;
        this.startInset = startInset;
        this.endInset = endInset;
        this.mask = mask;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                CarouselState state = (CarouselState) this.state;
                TargetedFlingBehavior content = (TargetedFlingBehavior) this.content;
                PaddingValues shape = (PaddingValues) this.shape;
                kotlin.jvm.functions.Function4 colors = (kotlin.jvm.functions.Function4) this.colors;
                Composer composer = (Composer) composerArg;
                // changedArg must be a non-null Integer, since unboxing null throws
                // NullPointerException.
                int changed = (Integer) changedArg;
                // The arguments keep the order the carousel constructor received them in, with the
                // composer and change value appended last.
                return CarouselKt.j(state, this.startInset, this.modifier, this.endInset, content, shape, colors, this.mask, this.flags, composer, changed);
            }
            default: {
                // A field holding the wrong type for this variant fails here with
                // ClassCastException.
                SearchBarState state = (SearchBarState) this.state;
                Function2 content = (Function2) this.content;
                Shape shape = (Shape) this.shape;
                SearchBarColors colors = (SearchBarColors) this.colors;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return SearchBarKt.g(state, content, this.modifier, shape, colors, this.startInset, this.endInset, this.mask, this.flags, composer, changed);
            }
        }
    }
}
