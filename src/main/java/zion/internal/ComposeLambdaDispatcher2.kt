/*
 * Wraps several one-argument callbacks in one Function1, picking the callback by the integer kind
 * fixed at construction. The two secondary constructors fix kind 0 or 1, storing their PagerState
 * or SearchBarState in items and the CoroutineScope in state; any other kind must come through the
 * primary constructor. invoke casts the stored fields and its argument to the types the chosen
 * branch needs. A kind that does not match its payload therefore fails with a ClassCastException
 * when invoked, not when constructed.
 */
package zion.internal

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SegmentedButtonKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import kotlinx.coroutines.CoroutineScope

class ComposeLambdaDispatcher2(
    val kind: Int,
    val items: Any?,
    val enabled: Boolean,
    val state: Any?,
) : Function1<Any?, Any?> {

    /**
     * Parameter order differs from the primary constructor: enabled comes first, and the
     * PagerState is stored in items.
     */
    constructor(enabled: Boolean, items: PagerState, state: CoroutineScope) : this(0, items, enabled, state)

    constructor(enabled: Boolean, state: CoroutineScope, items: SearchBarState) : this(1, items, enabled, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> PagerKt.h(
                enabled,
                items as PagerState,
                state as CoroutineScope,
                p1 as SemanticsPropertyReceiver,
            )
            1 -> SearchBarDefaults.o(
                enabled,
                state as CoroutineScope,
                items as SearchBarState,
                p1 as FocusState,
            )
            2 -> SegmentedButtonKt.e(
                items as State<*>,
                enabled,
                state as Placeable,
                p1 as Placeable.PlacementScope,
            )
            else -> {
                // Every kind other than 0, 1 or 2 lands here: items must hold category/entries
                // pairs, and state is the one favourite selection shared by every row.
                val buckets = items as List<Pair<Enum<*>, List<Any>>>
                val selectedFav = state as MutableState<Any?>
                val scope = p1 as LazyListScope
                // Buckets are emitted in list order, each header (when shown) before its entries;
                // e.g. enabled false with buckets of 2 and 1 entries gives 2 headers, 3 rows and
                // the footer, 6 items, and the second entry of bucket X is keyed "entry_X_1".
                for ((category, entries) in buckets) {
                    // Category headers are left out when the flag is set
                    if (!enabled) {
                        // These keys cannot clash with the "entry_" keys used for entries.
                        scope.item(key = "cat_" + category.name) {
                            CategoryHeader(category)
                        }
                    }
                    // Keys come from the category name and the entry's position in its bucket,
                    // so they stay distinct; a lazy list rejects repeated keys.
                    scope.itemsIndexed(entries, key = { index, _ -> "entry_" + category.name + "_" + index }) { _, entry ->
                        EntryRow(entry, enabled, selectedFav)
                    }
                }
                // The footer has no key, so the lazy list keys it by position; it is always last,
                // after every bucket.
                scope.item { ListFooter() }
                // This branch yields Unit, while the other branches return whatever the forwarded
                // call returns.
                Unit
            }
        }
    }
}
