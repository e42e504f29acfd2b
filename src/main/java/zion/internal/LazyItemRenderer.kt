/*
 * Draws one chat-list row for a lazy list. `invoke` takes the preview at the given index and shows
 * the peer's resolved display name on one line. Under it goes either a status label or the last
 * message text. The status label comes from `repository.statusMap`, looked up with the normalized
 * peer id. Tapping anywhere on the row passes that preview to `onItemClick`.
 */
package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LazyItemRenderer(
    private val items: List<ChatPreview>,
    private val repository: ChatViewModel,
    private val onItemClick: (ChatPreview) -> Unit,
    private val colors: ZionColors
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside `items`; an index past the end throws instead of drawing an
        // empty row.
        val historyItem = items[index]
        val peerId = historyItem.peer
        
        // Read the reactive map
        val statusInfo = repository.statusMap[peerId.trim().lowercase()]
        // The lookup key is trimmed and lowercased, so a peer of " Alice " reads the entry stored
        // under "alice". The label is null when there is no entry or the entry has no label.
        val labelResult = statusInfo?.label

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick(historyItem) }
                .padding(vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Row 1: Name
            val displayName = repository.resolveDisplayName(historyItem.peer)
            Text(
                text = displayName,
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontFamily = zionFont(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Row 2: Last Message (Verbatim preview) or Status Label
            val previewText = labelResult ?: historyItem.lastText
            // A label, when present, replaces the last message and uses `statusText` colour. For
            // example, with label "typing" the row shows "typing" rather than the message text.
            val textColor = if (labelResult != null) colors.statusText else colors.textSecondary
            
            Text(
                text = previewText,
                modifier = Modifier.padding(top = 2.dp),
                color = textColor,
                fontSize = 12.sp,
                fontFamily = zionFont(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
