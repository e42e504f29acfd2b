/*
 * Compose item function for lazy containers. It hands its stored three-argument content to a
 * helper chosen by kind: kind 0 goes to a lazy grid helper, 1 and 2 to lazy list helpers, and any
 * other value to a staggered grid helper. The four arguments arrive untyped and are cast to the
 * item scope, index, Composer and changed flags that the chosen helper expects.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

public final class LazyIntervalItemContent implements kotlin.jvm.functions.Function4 {
    /**
     * Selects the branch in invoke; any value outside 0 to 2 takes the staggered grid branch.
     */
    public final int kind;
    public final Function3 content;

    public LazyIntervalItemContent(Function3 content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                LazyGridItemScope lazyGridItemScope = (LazyGridItemScope) scope;
                return LazyGridIntervalContent.d(this.content, lazyGridItemScope, (Integer) index,
                        (Composer) composer, (Integer) changed);
            case 1:
                LazyItemScope lazyItemScope = (LazyItemScope) scope;
                return LazyListIntervalContent.f(this.content, lazyItemScope,
                        (Integer) index, (Composer) composer, (Integer) changed);
            case 2:
                LazyItemScope lazyItemScope2 = (LazyItemScope) scope;
                return LazyListScope.b(this.content, lazyItemScope2, (Integer) index,
                        (Composer) composer, (Integer) changed);
            default:
                LazyStaggeredGridItemScope lazyStaggeredGridItemScope = (LazyStaggeredGridItemScope) scope;
                return LazyStaggeredGridIntervalContent.d(this.content, lazyStaggeredGridItemScope,
                        (Integer) index, (Composer) composer, (Integer) changed);
        }
    }
}
