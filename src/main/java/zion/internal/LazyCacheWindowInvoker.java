/*
 * Function that takes a list and returns the result of a lazy-layout companion helper called with
 * the stored LazyLayoutCacheWindow and that list. Kind 0 uses d on the LazyGridState companion,
 * and every other kind uses b on the LazyListState companion.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class LazyCacheWindowInvoker implements Function1 {
    public final LazyLayoutCacheWindow cacheWindow;
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        LazyLayoutCacheWindow lazyLayoutCacheWindow = cacheWindow;
        List list = (List) obj;
        switch (i) {
            case 0:
                return ((LazyGridState.Companion) null).d(lazyLayoutCacheWindow, list);
            default:
                return ((LazyListState.Companion) null).b(lazyLayoutCacheWindow, list);
        }
    }

    public LazyCacheWindowInvoker(LazyLayoutCacheWindow lazyLayoutCacheWindow, int i) {
        kind = i;
        cacheWindow = lazyLayoutCacheWindow;
    }
}
