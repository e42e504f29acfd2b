/*
 * Dispatches a two-argument call by a fixed id to one of thirty branches. Ids 0 to 11 pass a
 * Composer and an Integer to composable content. Ids 12, 14 and 15 combine coroutine contexts, id
 * 13 returns its first argument and id 19 merges its two arguments. Ids 17 and 18 take two
 * IntRects and id 20 a grid span scope and an Integer, while id 16 and ids 21 and up pass a
 * SaverScope with a state object. invoke casts both arguments to the types the chosen case
 * expects, so other types throw ClassCastException.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.ExposedDropdownMenuPositionProvider;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.internal.DropdownMenuPositionProvider;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.ComposableSingletons$RecomposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.IntRect;

public final class ComposableSlotInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Set once in the constructor; it selects the branch that invoke takes on every call.
     */
    public final int id;

    public ComposableSlotInvoker(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return ComposableContentA.content((Composer) first, (Integer) second);
            case 1:
                return ComposableSingletons$RecomposerKt.a((Composer) first, (Integer) second);
            case 2:
                return SettingsScreenSingletons.content102678531((Composer) first, (Integer) second);
            case 3:
                return SettingsScreenSingletons.content288429857((Composer) first, (Integer) second);
            case 4:
                return SettingsScreenSingletons.content540777342((Composer) first, (Integer) second);
            case 5:
                return SettingsScreenSingletons.content574673812((Composer) first, (Integer) second);
            case 6:
                return SettingsScreenSingletons.content576527119((Composer) first, (Integer) second);
            case 7:
                return SettingsScreenSingletons.content617648618((Composer) first, (Integer) second);
            case 8:
                return SettingsScreenSingletons.content644435570((Composer) first, (Integer) second);
            case 9:
                return SettingsScreenSingletons.content686127810((Composer) first, (Integer) second);
            case 10:
                return SettingsScreenSingletons.content740129000((Composer) first, (Integer) second);
            case 11:
                return ListFooterContent.contentBottomBar((Composer) first, (Integer) second);
            case 12:
                {
                    // Folds an element into the accumulated context, keeping the interceptor element outermost
                    Job2 acc = (Job2) first;
                    KeyedContextElement element = (KeyedContextElement) second;
                    // Removes any element already held under the same key from the accumulator, so
                    // the new element replaces it instead of appearing twice.
                    Job2 minusCtx = acc.minusKey(element.getKey());
                    EmptyContext emptyContext = EmptyContext.INSTANCE;
                    if (minusCtx != emptyContext) {
                        ContactStore2 contactStore2 = ContactStore2.Key;
                        // Looks up the element under ContactStore2.Key in what remains; if there
                        // is none, the new element is simply chained onto the rest.
                        ContextElement keyedElement = (ContextElement) minusCtx.get(contactStore2);
                        if (keyedElement == null) {
                            return new ContextChain(element, minusCtx);
                        }
                        // When the keyed element is present, it is taken out and placed as the
                        // first argument of the outer chain. For example, if acc holds A and K (K
                        // under ContactStore2.Key) and element is B, then minusCtx holds A and K,
                        // minusLast is A, and the result is ContextChain(K, ContextChain(B, A)).
                        Job2 minusLast = minusCtx.minusKey(contactStore2);
                        // If removing the keyed element leaves nothing, the chain holds just that
                        // element and the new one.
                        return minusLast == emptyContext ? new ContextChain(keyedElement, element) : new ContextChain(keyedElement, new ContextChain(element, minusLast));
                    }
                    // Reached when the accumulator held only a same-key element or nothing, so the
                    // new element stands alone.
                    return element;
                }
            case 13:
                // id 13 ignores second and returns first cast to Boolean; a non-Boolean first
                // throws ClassCastException.
                return (Boolean) first;
            case 14:
                // Ids 14 and 15 behave the same: second is added to the context in first through
                // plus.
                return ((Job2) first).plus((KeyedContextElement) second);
            case 15:
                return ((Job2) first).plus((KeyedContextElement) second);
            case 16:
                return ((DrawerState.Companion) null).b((SaverScope) first, (DrawerState) second);
            case 17:
                return DropdownMenuPositionProvider.a((IntRect) first, (IntRect) second);
            case 18:
                return ExposedDropdownMenuPositionProvider.a((IntRect) first, (IntRect) second);
            case 19:
                return CoroutineUtils.merge(first, second);
            case 20:
                return LazyGridIntervalContent.j((LazyGridItemSpanScope) first, (Integer) second);
            case 21:
                return LazyGridState.a((SaverScope) first, (LazyGridState) second);
            case 22:
                return ((LazyGridState.Companion) null).b((SaverScope) first, (LazyGridState) second);
            case 23:
                return ((LazyGridState.Companion) null).a((SaverScope) first, (LazyGridState) second);
            case 24:
                return LazyListState.b((SaverScope) first, (LazyListState) second);
            case 25:
                return ((LazyListState.Companion) null).c((SaverScope) first, (LazyListState) second);
            case 26:
                return ((LazyListState.Companion) null).a((SaverScope) first, (LazyListState) second);
            case 27:
                return LazyStaggeredGridState.a((SaverScope) first, (LazyStaggeredGridState) second);
            case 28:
                return PullToRefreshStateImpl.a((SaverScope) first, (PullToRefreshStateImpl) second);
            default:
                // Every id above 28, and any negative id, ends here.
                return ((RangeSliderState.Companion) null).b((SaverScope) first, (RangeSliderState) second);
        }
    }
}
