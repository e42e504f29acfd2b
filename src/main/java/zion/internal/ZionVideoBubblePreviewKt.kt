/*
 * Draws a video message as a thumbnail panel with a play badge on top. The thumbnail starts from
 * an in-memory cache and is then loaded again in the background. A done flag separates still
 * loading, which shows a spinner, from loaded with no picture, which shows an empty panel.
 */
package zion.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ZionVideoBubblePreview(
    bytes: ByteArray,
    fileName: String?,
    fileId: String,
    messageId: Long,
    modifier: Modifier = Modifier,
    maxHeightDp: Int = 220
) {
    val context = LocalContext.current
    // The ":thumb" suffix keeps the thumbnail entry apart from the plain media key built from the
    // same message and file.
    val cacheKey = MediaByteCache.buildCacheKey(messageId, fileId) + ":thumb"
    // Loading restarts whenever fileId, messageId or bytes change; a ByteArray compares by
    // reference, so a new array with equal contents also restarts it.
    val thumbState = produceState(
        initialValue = run {
            val cached = BitmapCache.thumbnails.get(cacheKey)
            // A cache hit counts as done, so no spinner shows while the background load runs.
            if (cached != null) ThumbLoadResult(cached, true)
            else ThumbLoadResult(null, false)
        },
        fileId, messageId, bytes
    ) {
        // This load runs even after a cache hit; if it returns null the state becomes done with no
        // bitmap, leaving an empty panel.
        val bmp = AvatarResolver.loadAvatarBitmap(context, fileId, messageId, bytes, fileName, kind = 1)
        value = ThumbLoadResult(bmp, true)
    }

    val bmp = thumbState.value.bitmap
    val isDone = thumbState.value.done

    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 132.dp, max = maxHeightDp.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(zionColors().bgPanel.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center
    ) {
        // A recycled bitmap cannot be drawn, so it is treated like a missing one.
        if (bmp != null && !bmp.isRecycled) {
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 132.dp, max = maxHeightDp.dp),
                contentScale = ContentScale.Crop
            )
        } else if (!isDone) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = zionColors().green,
                strokeWidth = 2.dp
            )
        }
        // Declared after the image, so the Box stacks this badge above it; it is drawn in every
        // state.
        Box(
            modifier = Modifier
                .size(46.dp)
                .background(Color.Black.copy(alpha = 0.52f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "\u25B6", color = zionColors().white, fontSize = 18.sp, fontFamily = zionFont())
        }
    }
}
