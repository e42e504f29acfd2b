/*
 * Fills Compose produced state with a thumbnail result, running the load on the IO dispatcher.
 */
package zion.internal

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<ThumbLoadResult>.loadAvatarBitmap(
    context: Context,
    key: String,
    lastModified: Long,
    ref: ByteArray?,
    mime: String
) {
    // A bitmap already held but not yet done is only marked done, with no reload.
    if (value.bitmap != null && !value.done) {
        value = ThumbLoadResult(value.bitmap, true)
        return
    }
    // A null ref is passed to the loader as an empty byte array.
    value = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (VideoThumbnailLoader(context, key, lastModified, ref ?: ByteArray(0), mime, null)
            as suspend kotlinx.coroutines.CoroutineScope.() -> ThumbLoadResult)(this)
    }
}
