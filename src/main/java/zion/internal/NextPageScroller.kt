/*
 * Animates a pager one page forward from its current page.
 */
package zion.internal

import androidx.compose.foundation.pager.PagerState

/** Scorre alla pagina successiva. */
suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
