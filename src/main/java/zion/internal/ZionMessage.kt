package zion.internal

import java.util.Locale

/** A chat message as the chat store keeps it: id, peer, text, direction, time, optional expiry and media kind. */
data class ZionMessage(
    val id: Long,
    val peer: String,
    val text: String,
    val isOutgoing: Boolean,
    val at: Long,
    val expiresAt: Long? = null,
    val mediaKind: String? = null,
    val audioDurationMs: Int = 0,
) {
    /** True once the message has an expiry time that has passed. */
    fun isExpired(now: Long): Boolean = expiresAt != null && expiresAt <= now

    /** True when the message carries media of a known kind: image, gif, sticker, file, audio or video. */
    fun hasMediaKind(): Boolean =
        when (mediaKind?.trim()?.lowercase(Locale.ROOT)) {
            "image", "gif", "sticker", "file", "audio", "video" -> true
            else -> false
        }

    companion object {
        /** True when the message has an expiry time that has already passed. */
        @JvmStatic
        fun isExpired(message: ZionMessage): Boolean = message.isExpired(System.currentTimeMillis())
    }
}
