package zion.internal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The content of one row of a lazy list, chosen by the row's index. */
interface LazyItemContent {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int)
}
