/*
 * Shows each chat item as a clickable 72dp grid cell holding an image decoded from the item's
 * file. The file's bytes are decoded once per item id, and the bitmap once per byte array, through
 * remember, so recomposition does not repeat either step. A failed decode at either step yields
 * null rather than an exception. A tap passes the decoded bytes to the click callback and then
 * calls the long-click callback.
 */
package zion.internal

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

class ContactAvatarItem(
    private val items: List<ChatItem>,
    private val onItemClick: (ByteArray) -> Unit,
    private val onItemLongClick: () -> Unit
) : LazyItemContent {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // This is keyed only on item.id, so a different file under the same id keeps the bytes
        // decoded earlier.
        val bytes = remember(item.id) {
            try {
                FileBytes.decode(item.file)
            } catch (_: Throwable) {
                null
            }
        }
        val bitmap = remember(bytes) {
            if (bytes != null) {
                try {
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } catch (_: Throwable) {
                    null
                }
            } else {
                null
            }
        }
        Box(
            modifier = Modifier
                .size(72.dp)
                .clickable(enabled = bytes != null) {
                    if (bytes != null) {
                        onItemClick(bytes)
                        onItemLongClick()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // If the bytes decode but the bitmap does not, the cell stays empty yet still
            // clickable.
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = item.id,
                    modifier = Modifier.size(64.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
