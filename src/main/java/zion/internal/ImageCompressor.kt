package zion.internal

import android.graphics.BitmapFactory

/** Re-encodes an image as JPEG when it cannot be sanitized as it is. */
object ImageCompressor {
    /** The compressed image (its bytes and MIME type), or null when the bytes do not decode. */
    @JvmStatic
    fun compress(mime: String, bytes: ByteArray): CompressedImage? {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val result = MediaUtils2.compressToJpeg(bitmap, null) ?: return null
        return CompressedImage(result.data, result.mime)
    }
}

/** An image re-encoded for sending. */
class CompressedImage(val bytes: ByteArray, val mime: String)
