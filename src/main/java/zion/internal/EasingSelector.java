/*
 * Maps a fixed kind number to one of several library easing functions, so one class can stand in
 * for any of them.
 */
package zion.internal;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingFunctionsKt;
import androidx.compose.animation.core.EasingKt;

public final class EasingSelector implements Easing {
    public final int kind;

    public EasingSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final float transform(float fraction) {
        // Kinds 0 to 5 each pick their own function; any other value, negatives included, uses the
        // default branch.
        switch (this.kind) {
            case 0: return EasingFunctionsKt.a(fraction);
            case 1: return EasingFunctionsKt.e(fraction);
            case 2: return EasingFunctionsKt.f(fraction);
            case 3: return EasingFunctionsKt.b(fraction);
            case 4: return EasingFunctionsKt.d(fraction);
            case 5: return EasingFunctionsKt.c(fraction);
            default: return EasingKt.a(fraction);
        }
    }
}
