/*
 * Adapts a four-argument item content function into a three-argument one by fixing its index.
 * invoke forwards the content, the index, the item scope, a Composer and an int to the grid or
 * list interval content helper.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

public final class LazyIntervalContentAdapter implements kotlin.jvm.functions.Function3 {
    // 0 forwards to grid content, anything else to list content.
    public final int variant;
    public final kotlin.jvm.functions.Function4 content;
    /**
     * Fixed index passed on every call, whatever the caller supplies.
     */
    public final int index;

    public LazyIntervalContentAdapter(kotlin.jvm.functions.Function4 lazyItemContent, int i, int i2) {
        this.variant = i2;
        this.content = lazyItemContent;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                // The first argument is cast to the scope type of the chosen branch, so a list
                // scope given to variant 0 throws.
                LazyGridItemScope lazyGridItemScope = (LazyGridItemScope) obj;
                Composer composer = (Composer) obj2;
                // The third argument must be a boxed Integer; it is unboxed before forwarding, and
                // a null throws.
                int intValue = ((Integer) obj3).intValue();
                return LazyGridIntervalContent.f(this.content, this.index, lazyGridItemScope, composer, intValue);
            default:
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return LazyListIntervalContent.d(this.content, this.index, lazyItemScope, composer2, intValue2);
        }
    }
}
