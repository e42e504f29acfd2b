/*
 * One Function1 class with two behaviours, chosen by which constructor built it. Kind 0 forwards a
 * KeylineListScope, together with the stored KeylineList and threshold, to StrategyKt.b. Kind 1
 * writes a Boolean into a MutableState and returns Unit.
 */
package zion.internal;

import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KeylineThresholdLambda implements Function1 {

    public final int kind;
    public final float threshold;
    /**
     * Holds a KeylineList for kind 0 and a MutableState for kind 1. invoke casts it according to
     * kind, so each constructor must keep the two paired.
     */
    public final Object target;

    public KeylineThresholdLambda(KeylineList keyLineList, float f) {
        this.kind = 0;
        this.target = keyLineList;
        this.threshold = f;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return StrategyKt.b((KeylineList) this.target, this.threshold, (KeylineListScope) obj);
            // Offset packs x as float bits in the high 32 bits of its long, so shifting right by
            // 32 and converting the bits recovers x. For example, x 12.5 with threshold 20 stores
            // true.
            default:
                // Stores whether the offset's x coordinate is within the threshold.
                ((MutableState) this.target).setValue(Boolean.valueOf(Float.intBitsToFloat((int) (((Offset) obj).unbox_impl() >> 32)) <= this.threshold));
                return Unit.INSTANCE;
        }
    }

    public KeylineThresholdLambda(float f, MutableState mutableState) {
        this.kind = 1;
        this.threshold = f;
        this.target = mutableState;
    }
}
