package zion.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the small preview bitmap of a chat media item off the main thread (kind 1 = video frame, else image). */
object AvatarResolver {
    suspend fun loadAvatarBitmap(
        context: Context,
        fileId: String,
        messageId: Long,
        bytes: ByteArray,
        mimeHint: String?,
        kind: Int = 0,
    ): Bitmap? = withContext(Dispatchers.IO) {
        if (kind == 1) {
            // The video loader grabs the first frame, scales it to 480 px wide and caches it.
            @Suppress("UNCHECKED_CAST")
            val loader = VideoThumbnailLoader(context, fileId, messageId, bytes, mimeHint, null)
                as suspend CoroutineScope.() -> ThumbLoadResult
            loader(this).bitmap
        } else {
            val key = MediaByteCache.buildCacheKey(messageId, fileId) + ":thumb"
            BitmapCache.thumbnails[key]?.takeIf { !it.isRecycled }
                ?: decodeScaled(bytes)?.also { BitmapCache.thumbnails[key] = it }
        }
    }

    private fun decodeScaled(bytes: ByteArray): Bitmap? {
        if (bytes.isEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Power-of-two sampling keeps the decoded width near 480 px, the size of video thumbnails.
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= 480) sample *= 2
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        return runCatching { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts) }.getOrNull()
    }
}
