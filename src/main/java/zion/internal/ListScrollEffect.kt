/*
 * Positions a chat list and clears chats as suspend extensions of ChatViewModel.
 * scrollToPendingMessage jumps once to the message whose id is in muted, keeps that id in
 * pendingNav for 2.8 s, and otherwise keeps the list at its last item. cleanUpChats initializes
 * services and waits for runtime readiness before it deletes messages and then chats.
 */
package zion.internal

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import zion.internal.EntitlementUtil as ClientSupport

private suspend fun ChatViewModel.scrollToPendingMessage(
    items: List<Header>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    pendingNav: MutableState<Long?>,
    scrolled: MutableState<Boolean>
) {

    if (status.value) return

    val target = muted.value
    if (!scrolled.value && target != null && items.isNotEmpty()) {
        // Only MessageRow entries can match; other Header kinds never do, and a miss (-1) falls
        // through to the bottom scroll.
        val targetIndex = items.indexOfFirst { (it as? MessageRow)?.message?.id == target }
        if (targetIndex >= 0) {
            listState.scrollToItem(targetIndex)
            pendingNav.value = target
            muted.value = null
            scrolled.value = true
            
            delay(2800)
            pendingNav.value = null
            return
        }
    }
    
    if (items.isNotEmpty()) {
        if (!scrolled.value) {
            // The first pass jumps without animation; later calls animate, so new items slide into
            // view.
            listState.scrollToItem(items.lastIndex)
            scrolled.value = true
        } else {
            listState.animateScrollToItem(items.lastIndex)
        }
    }
}

suspend fun ChatViewModel.cleanUpChats(context: Context, peers: List<Header>, ids: ArrayList<Long>) {
    prepareForCleanup()
    AppServices.init(context)
    ClientSupport.initFromContext(context)

    // Wait up to 40 * 250 ms for the runtime to become active
    var attempts = 0
    while (attempts < 40 && !ClientSupport.isRuntimeReady()) {
        delay(250)
        attempts++
    }

    ids.forEach { id -> deleteMessage(currentPeer, id) }
    delay(200)
    deleteChats(peers)
}
