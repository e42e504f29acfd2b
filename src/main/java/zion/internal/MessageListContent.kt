/*
 * Builds the rows of a lazy chat list by adding up to four sections to a LazyListScope: three
 * lists read from the view model, each under its own header item, and then a final message
 * section. The class itself is the list's content lambda, so each time it runs it reads the view
 * model's current lists again.
 */
package zion.internal

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class MessageListContent(
    val chatState: ChatViewModel,
    val entries: List<Message>,
    val callbacks: ChatCallbacks,
    val spacing: Float,
    val isSearching: MutableState<Boolean>,
    val isDraggingMessage: MutableState<Boolean>,
    val messageBusy: MutableState<Boolean>,
    val pinnedIndex: MutableState<Int>,
    val editedIndex: MutableState<Int>,
    val selectedIndex: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val openSlots = chatState.events
        val draftEvents = chatState.groupMembers
        val messageEvents = chatState.blockedMembers
        val sessionNotes = chatState.chatList3
        if (openSlots.isNotEmpty()) {
            scope.item(content = ChatsScreenSingletonsKt.getTempChatAcceptLambda())
            // Keys are member_ plus the entry id, and all three sections share this prefix, so ids
            // must be distinct across all three lists because a lazy list needs every key to be
            // unique.
            scope.items(key = { index -> "member_${openSlots[index].id}" }, count = openSlots.size, contentType = { _ -> "chat_row" }, itemContent = ListItemContent(openSlots, chatState))
        }
        if (draftEvents.isNotEmpty()) {
            scope.item(content = ChatsScreenSingletonsKt.getIncomingSectionLambda())
            scope.items(key = { index -> "member_${draftEvents[index].id}" }, count = draftEvents.size, contentType = { _ -> "chat_row" }, itemContent = GroupMemberListContent(draftEvents, chatState))
        }
        if (messageEvents.isNotEmpty()) {
            scope.item(content = ChatsScreenSingletonsKt.getOutboundSectionLambda())
            scope.items(key = { index -> "member_${messageEvents[index].id}" }, count = messageEvents.size, contentType = { _ -> "chat_row" }, itemContent = LazyItemContent2(messageEvents, chatState))
        }
        // sessionNotes decides what the last section shows, but entries supplies its rows. When
        // sessionNotes is empty, a single placeholder item takes the place of the messages.
        // Otherwise a header built from callbacks and 2 comes before them.
        if (sessionNotes.isNotEmpty()) {
            scope.item(content = CategoryHeaderContent(callbacks, 2))
        }
        if (sessionNotes.isEmpty()) {
            scope.item(content = ChatsScreenSingletonsKt.getTempIncomingSectionLambda())
        } else {
            // Message keys are the raw entry ids without a prefix. The count comes from entries
            // rather than from sessionNotes, so the number of message rows follows entries even
            // when the two sizes differ.
            scope.items(key = { index -> entries[index].id }, count = entries.size, contentType = { _ -> "message_bubble" }, itemContent = LazyItemContent3(entries, chatState, entries, spacing, isSearching, isDraggingMessage, messageBusy, pinnedIndex, editedIndex, selectedIndex))
        }
    }
}
