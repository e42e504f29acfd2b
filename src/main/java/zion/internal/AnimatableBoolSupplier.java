/*
 * Wraps a Compose Animatable as a Kotlin Function0 that returns a boxed Boolean, using the mode
 * fixed at construction to pick which of two SearchBarKt checks runs on each call.
 */
package zion.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.SearchBarKt;
import kotlin.jvm.functions.Function0;

public final class AnimatableBoolSupplier implements Function0 {
    public final int mode;
    public final Animatable animatable;

    public AnimatableBoolSupplier(Animatable animatable, int mode) {
        this.mode = mode;
        this.animatable = animatable;
    }

    @Override
    public final Object invoke() {
        boolean value;
        switch (this.mode) {
            case 0:
                value = SearchBarKt.t(this.animatable);
                break;
            // Only mode 0 selects SearchBarKt.t; every other mode value, not just 1, falls through
            // to SearchBarKt.d.
            default:
                value = SearchBarKt.d(this.animatable);
                break;
        }
        return Boolean.valueOf(value);
    }
}
