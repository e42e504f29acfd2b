/*
 * Renders one cell of a lazy media grid: a 110 dp tile followed by a one-line tag caption. The
 * class holds the item list, colors and a shared selection state, and its invoke operator is
 * called per index from a LazyGridItemScope. Media bytes come from MediaByteCache first, else from
 * the file MediaFiles names for the entry, and are decoded once per byte array into a bitmap.
 * Tapping a tile whose bytes were found writes its entry into selectedItem, which other code can
 * observe.
 */
package zion.internal

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * selectedItem is shared with the caller; this class only writes to it and never reads it.
 */
internal class LazyGridItemContent(
    val items: List<MediaEntry>,
    val context: Context,
    val colors: ZionColors,
    val selectedItem: MutableState<MediaEntry?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // index must lie within items, or the list lookup throws.
        val item = items[index]
        // In-memory cache first, then the media file stored on disk.
        val cacheKey = remember(item.id, item.message.id) {
            // Keyed on both ids, so a reused cell showing a different entry reloads its bytes; a
            // missing, non-regular or unreadable file yields null rather than an exception.
            MediaByteCache.getBytes(
                item.message.id,
                item.id,
            ) ?: MediaFiles.cacheFileFor(context, item.id, item.message.id)
                .takeIf { it.isFile }
                ?.let { file -> runCatching { file.readBytes() }.getOrNull() }
        }
        // Remembered by the byte array, so decoding runs again only when a new array is loaded;
        // data BitmapFactory cannot decode returns null, and any thrown error also becomes null.
        val bitmap = remember(cacheKey) {
            if (cacheKey == null) return@remember null
            runCatching {
                BitmapFactory.decodeByteArray(
                    cacheKey,
                    0,
                    cacheKey.size,
                )
            }.getOrNull()
        }
        Column(Modifier) {
            // Remembered per item so the click lambda is not rebuilt on each recomposition.
            val onClick = remember(item) {
                { selectedItem.value = item }
            }
            // Clicks are enabled whenever bytes were found, even if they did not decode into a
            // bitmap, so a video entry with stored bytes can still be selected.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp)
                    .background(colors.surface)
                    .clickable(enabled = cacheKey != null, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                if (bitmap != null) {
                    Image(
                        bitmap.asImageBitmap(),
                        contentDescription = item.tag,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else if (item.message.mediaKind == "video") {
                    // With no bitmap, a video entry shows this glyph in the accent color; any
                    // other kind falls through to the question mark below.
                    Text(
                        "\u25b6",
                        color = colors.accent,
                        fontSize = 28.sp,
                    )
                } else {
                    Text(
                        "?",
                        color = colors.textMuted,
                        fontSize = 20.sp,
                    )
                }
            }
            // The tag is capped at one line here and also serves as the image's content
            // description.
            Text(
                item.tag,
                modifier = Modifier.padding(top = 4.dp),
                color = colors.textMuted,
                fontSize = 9.sp,
                fontFamily = zionFont(),
                maxLines = 1,
            )
        }
    }
}
