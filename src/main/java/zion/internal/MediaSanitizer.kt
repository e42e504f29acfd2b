package zion.internal

/** Checks picked media before a send: images are re-encoded (MediaUtils2.prepareImage), other files pass as they are. */
object MediaSanitizer {
    /** The media to send, or null when the bytes are empty or an image does not decode. */
    @JvmStatic
    fun sanitize(mime: String?, bytes: ByteArray): SanitizedMedia? {
        if (bytes.isEmpty()) return null
        return when (val kind = MediaUtils.detectMediaType(mime, bytes)) {
            "image", "gif", "sticker" -> MediaUtils2.prepareImage(bytes, mime, null)
            else -> SanitizedMedia(mime?.trim()?.takeIf { it.isNotEmpty() } ?: MediaUtils.sniffMimeType(bytes) ?: "application/octet-stream", kind, bytes)
        }
    }
}
