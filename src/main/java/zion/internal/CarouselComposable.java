/*
 * Captures every argument of a carousel composable call so the call can be run later as a
 * two-argument function of a Composer and an Integer. The two constructors fill the same fields
 * but take the modifier and the first float in a different order, and each records which one was
 * used in kind. invoke switches on kind to pick one of two CarouselKt entry points. It passes them
 * the stored values followed by the composer and integer it receives.
 */
package zion.internal;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class CarouselComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke uses it to choose the
     * CarouselKt target.
     */
    public final int kind;
    public final CarouselState state;
    public final float itemSpacing;
    public final Modifier modifier;
    public final float maxItemSize;
    public final TargetedFlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final float spacingStart;
    public final float spacingEnd;
    public final PaddingValues contentPadding;
    public final kotlin.jvm.functions.Function4 itemContent;
    public final int itemCount;
    public final int flags;

    public CarouselComposable(CarouselState carouselState, float f, Modifier modifier, float f2, TargetedFlingBehavior targetedFlingBehavior, boolean z, float f3, float f4, PaddingValues paddingValues, kotlin.jvm.functions.Function4 mutableVector, int i, int i2) {
        this.kind = 0;
        this.state = carouselState;
        this.itemSpacing = f;
        this.modifier = modifier;
        this.maxItemSize = f2;
        this.flingBehavior = targetedFlingBehavior;
        this.userScrollEnabled = z;
        this.spacingStart = f3;
        this.spacingEnd = f4;
        this.contentPadding = paddingValues;
        this.itemContent = mutableVector;
        this.itemCount = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the two constructors set kind, so the default branch is reached with 1. The casts
        // throw ClassCastException if obj is not a Composer or obj2 is not an Integer.
        switch (this.kind) {
            case 0:
                return CarouselKt.b(this.state, this.itemSpacing, this.modifier, this.maxItemSize, this.flingBehavior, this.userScrollEnabled, this.spacingStart, this.spacingEnd, this.contentPadding, this.itemContent, this.itemCount, this.flags, (Composer) obj, (Integer) obj2);
            default:
                return CarouselKt.o(this.state, this.itemSpacing, this.modifier, this.maxItemSize, this.flingBehavior, this.userScrollEnabled, this.spacingStart, this.spacingEnd, this.contentPadding, this.itemContent, this.itemCount, this.flags, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * Takes the modifier before the first float, the reverse of the first constructor; the stored
     * fields are the same and only kind differs.
     */
    public CarouselComposable(CarouselState carouselState, Modifier modifier, float f, float f2, TargetedFlingBehavior targetedFlingBehavior, boolean z, float f3, float f4, PaddingValues paddingValues, kotlin.jvm.functions.Function4 mutableVector, int i, int i2) {
        this.kind = 1;
        this.state = carouselState;
        this.modifier = modifier;
        this.itemSpacing = f;
        this.maxItemSize = f2;
        this.flingBehavior = targetedFlingBehavior;
        this.userScrollEnabled = z;
        this.spacingStart = f3;
        this.spacingEnd = f4;
        this.contentPadding = paddingValues;
        this.itemContent = mutableVector;
        this.itemCount = i;
        this.flags = i2;
    }
}
