/*
 * Loads the PNG images in the app's "stickers" asset folder on an IO thread and shows them in a
 * bottom sheet as a four-column grid of tappable tiles. The sticker list starts empty, so the
 * empty-state text is shown while loading and stays if no image could be read. Tapping a tile
 * reports the sticker's key, its file name without extension, to onStickerClick and then calls
 * onCancel. The Close button calls onDismiss instead.
 */
package zion.internal

import android.graphics.BitmapFactory

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun StickerPickerSheet(
    onDismiss: () -> Unit,
    onStickerClick: (String) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // Remembered across recompositions; it is replaced once, when the asset load finishes, and
    // that assignment triggers the recomposition that fills the grid.
    var stickers by remember { mutableStateOf<List<StickerPickerItem>>(emptyList()) }

    // The Unit key makes the load run once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Listing, reading and decoding assets is blocking I/O, so it runs on the IO dispatcher
        // and only the finished list is handed back.
        stickers = withContext(Dispatchers.IO) {
            // assets.list can return null; the safe calls plus orEmpty turn that into an empty
            // list, and files not ending in .png, checked without regard to case, are skipped.
            context.assets.list("stickers")?.mapNotNull { file ->
                if (!file.endsWith(".png", ignoreCase = true)) return@mapNotNull null
                // A file that cannot be opened or read is dropped on its own instead of failing
                // the whole load.
                val bytes = runCatching { context.assets.open("stickers/$file").use { it.readBytes() } }.getOrNull()
                    ?: return@mapNotNull null
                // The key drops only the last extension, so "cat.wave.png" becomes "cat.wave".
                // Preview is null when decoding fails, and the item is kept anyway.
                StickerPickerItem(
                    key = file.substringBeforeLast('.'),
                    preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                )
            }?.sortedBy { it.key }.orEmpty()
        }
    }

    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(stringResource(R.string.chat_attach_sticker))
        ZionSheetDivider()
        TextButton(
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
        ) { Text(stringResource(R.string.button_close)) }
        if (stickers.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.media_gallery_empty),
                    color = ZionTheme.zionColors().textMuted,
                    fontSize = 12.sp,
                    fontFamily = ZionTheme.zionFont()
                )
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(280.dp),
                contentPadding = PaddingValues(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Item keys come from file names and must be unique within the grid for the lazy
                // layout.
                items(stickers, key = { it.key }) { item ->
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable {
                                // The selection is reported before onCancel runs.
                                onStickerClick(item.key)
                                onCancel()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                            val preview = item.preview
                            // A sticker whose image did not decode still gets a tile and stays
                            // clickable, but draws nothing.
                            if (preview != null) {
                                Image(
                                    bitmap = preview,
                                    contentDescription = item.key,
                                    modifier = Modifier.fillMaxSize()
                                )
                            }
                    }
                }
            }
        }
        ZionSheetDivider()
        ZionSheetCancelButton(onCancel)
    }
}
