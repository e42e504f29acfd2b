package zion.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bravirel.app.R
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A picked item made ready to send from the media preview: its [bytes], MIME type and file name. */
class PreparedMedia(val bytes: ByteArray, val mimeType: String?, val fileName: String?)

/** The MIME type the content of these bytes shows ([MediaUtils.sniffMimeType]), or null. */
fun ByteArray.sniffMimeType(): String? = MediaUtils.sniffMimeType(this)

/**
 * Reads the picked video at [uri] for the preview to send. An unreadable item reports
 * error_media_read_failed and one over the 100 MiB video limit error_media_video_limit through
 * [onError]; both give null.
 */
suspend fun prepareMediaForUpload(
    mimeType: String?,
    fileName: String?,
    context: Context,
    uri: Uri,
    onError: (Int) -> Unit,
): PreparedMedia? {
    val bytes = withContext(Dispatchers.IO, UriLoadCoroutine(context, uri, null, 0) as suspend CoroutineScope.() -> ByteArray?)
    if (bytes == null || bytes.isEmpty()) {
        onError(R.string.error_media_read_failed)
        return null
    }
    if (bytes.size > 100 * 1024 * 1024) {
        onError(R.string.error_media_video_limit)
        return null
    }
    val mime = mimeType?.trim()?.takeIf { it.startsWith("video/") } ?: bytes.sniffMimeType()?.takeIf { it.startsWith("video/") } ?: "video/mp4"
    val name = fileName ?: EntitlementUtil.queryDisplayName(context, uri) ?: uri.lastPathSegment
    return PreparedMedia(bytes, mime, name)
}

/** The bytes of the picked item at [uri] for the preview (read off the main thread), or null when it cannot be read. */
suspend fun loadMediaBytes(context: Context, uri: Uri, @Suppress("UNUSED_PARAMETER") fileName: String?): ByteArray? =
    withContext(Dispatchers.IO, UriLoadCoroutine(context, uri, null, 2) as suspend CoroutineScope.() -> ByteArray?)
        ?.takeIf { it.isNotEmpty() }

/** Decoding of a previewed photo: at most 2048 px on its longer side, then turned upright by its EXIF orientation. */
object MediaBitmaps {
    fun decodeBitmap(bytes: ByteArray): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** [bitmap] turned as the EXIF orientation in [bytes] says; the same bitmap when it is upright or has none. */
    fun applyOrientation(bitmap: Bitmap, bytes: ByteArray): Bitmap {
        val orientation = runCatching {
            ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.postRotate(90f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.postRotate(270f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
