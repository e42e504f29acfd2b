/*
 * Holds the arguments of a lifecycle effect call so that it can be replayed as a two-argument
 * function taking a Composer and an Integer. invoke casts those two arguments and passes them,
 * together with the captured keys, lifecycle owner, effect and the two stored int values, to
 * LifecycleEffectKt.k when variant is 0 and to LifecycleEffectKt.b for any other value.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectWrapper implements Function2 {
    public final int variant;
    public final int $$changed;
    public final int $$default;
    public final Object $key1;
    public final Object $key2;
    public final LifecycleOwner $lifecycleOwner;
    public final Function1 val$effect;

    public LifecycleEffectWrapper(Object key1, Object key2, LifecycleOwner lifecycleOwner, Function1 effect, int changed, int defaults, int variant) {
        this.variant = variant;
        this.$key1 = key1;
        this.$key2 = key2;
        this.$lifecycleOwner = lifecycleOwner;
        this.val$effect = effect;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        int kind = this.variant;
        Object key2 = this.$key2;
        Object key1 = this.$key1;
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerValue;
                int intValue = ((Integer) flagsValue).intValue();
                LifecycleOwner lifecycleOwner = this.$lifecycleOwner;
                return LifecycleEffectKt.k(key1, key2, lifecycleOwner, this.val$effect, this.$$changed, this.$$default, composer, intValue);
            default:
                Composer composer2 = (Composer) composerValue;
                int intValue2 = ((Integer) flagsValue).intValue();
                LifecycleOwner lifecycleOwner2 = this.$lifecycleOwner;
                return LifecycleEffectKt.b(key1, key2, lifecycleOwner2, this.val$effect, this.$$changed, this.$$default, composer2, intValue2);
        }
    }
}
