package zion.internal

import android.webkit.MimeTypeMap
import java.util.Locale

/** MIME type and file name for a document saved to Downloads. */
object MediaNames {
    /** The message's MIME type when it has one, else the type the bytes show, else application/octet-stream. */
    @JvmStatic
    fun resolveMime(declared: String?, data: ByteArray): String =
        declared?.trim()?.takeIf { it.isNotEmpty() } ?: MediaUtils.sniffMimeType(data) ?: "application/octet-stream"

    /** The suggested name without path, with the type's extension added when it has none; ZION_<time> when blank. */
    @JvmStatic
    fun buildFileName(suggested: String?, mime: String, data: ByteArray): String {
        val base = suggested?.substringAfterLast('/')?.trim()?.takeIf { it.isNotEmpty() } ?: "ZION_${System.currentTimeMillis()}"
        if (base.contains('.')) return base
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime.lowercase(Locale.ROOT)) ?: return base
        return "$base.$ext"
    }
}
