/*
 * Captures three keys, a LifecycleOwner, a one-argument block and two ints, so that a lifecycle
 * effect can run later as a two-argument function of a Composer and an int. Both branches forward
 * the same captured values in the same order, plus the Composer and int, and differ only in which
 * LifecycleEffectKt helper they call.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

public final class LifecycleEffectWrapper2 implements kotlin.jvm.functions.Function2 {
    // Selects which lifecycle effect the call is forwarded to.
    public final int variant;
    public final kotlin.jvm.functions.Function1 block;
    public final int changed;
    public final int changed2;
    public final Object key1;
    public final Object key2;
    public final Object key3;
    public final LifecycleOwner lifecycleOwner;

    public LifecycleEffectWrapper2(Object obj, Object obj2, Object obj3, LifecycleOwner lifecycleOwner, kotlin.jvm.functions.Function1 function1, int i, int i2, int i3) {
        this.variant = i3;
        this.key1 = obj;
        this.key2 = obj2;
        this.key3 = obj3;
        this.lifecycleOwner = lifecycleOwner;
        this.block = function1;
        this.changed = i;
        this.changed2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 calls LifecycleEffectKt.j; every other value calls LifecycleEffectKt.l.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument must be a boxed Integer; it is unboxed before the call.
                int intValue = ((Integer) obj2).intValue();
                return LifecycleEffectKt.j(this.key1, this.key2, this.key3, this.lifecycleOwner, this.block, this.changed, this.changed2, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return LifecycleEffectKt.l(this.key1, this.key2, this.key3, this.lifecycleOwner, this.block, this.changed, this.changed2, composer2, intValue2);
        }
    }
}
