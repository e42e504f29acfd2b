package zion.internal

import java.util.Locale

/**
 * A chat message as the chat store keeps it: id, peer, text, direction, time, optional expiry and media kind,
 * plus the view timer (a countdown of durationSeconds from countdownStartedAt) and the delivery/view/read state.
 */
data class ZionMessage(
    val id: Long,
    val peer: String,
    val text: String,
    val isOutgoing: Boolean,
    val at: Long,
    val expiresAt: Long? = null,
    val mediaKind: String? = null,
    val audioDurationMs: Int = 0,
    /** MIME type of the attached media, when known. */
    val mediaMime: String? = null,
    /** View timer in milliseconds as the sender set it (null when the message is not timed that way). */
    val viewTtlMs: Long? = null,
    /** Length of the view countdown in seconds (by default the view timer rounded up); 0 means no countdown. */
    val durationSeconds: Int = ((viewTtlMs ?: 0L).coerceAtLeast(0L) + 999L).div(1000L).toInt(),
    /** When the view countdown started (epoch millis); 0 while it has not started. */
    val countdownStartedAt: Long = 0L,
    /** True for a timed (ephemeral) message; by default whenever it carries a countdown or view timer. */
    val hasTimer: Boolean = durationSeconds > 0 || (viewTtlMs ?: 0L) > 0L,
    /** Outgoing only: the peer acknowledged delivery. */
    val isDelivered: Boolean = false,
    /** Outgoing only: the peer reported it viewed the message. */
    val isViewedByPeer: Boolean = false,
    /** A timed message that was read and then destroyed; only its marker row remains. */
    val isReadAndDestroyed: Boolean = false,
    /** Outgoing only: handed to the push/relay successfully (false from creation until then). */
    val sent: Boolean = false,
    /** Group chats: the member who sent the message (normalised id), or null for 1:1 chats. */
    val sender: String? = null,
    /** Received media sent through the media relay: the relay's file id and download URL, and the AES-GCM key and IV (Base64) of the file. */
    val relayFileId: String? = null,
    val relayDownloadUrl: String? = null,
    val relayKeyB64: String? = null,
    val relayIvB64: String? = null,
) {
    /** When the view countdown ends (epoch millis), or null when it has no countdown or it has not started. */
    val countdownEndsAt: Long?
        get() = if (durationSeconds > 0 && countdownStartedAt > 0L) countdownStartedAt + durationSeconds * 1000L else null

    /** True once a started countdown has run out by [now] (no whole second left, as the on-screen countdown shows). */
    fun isCountdownExpired(now: Long): Boolean {
        val endsAt = countdownEndsAt ?: return false
        return now >= endsAt
    }

    /** True once the message has an expiry time that has passed. */
    fun isExpired(now: Long): Boolean = expiresAt != null && expiresAt <= now

    /** True for a message the peer sent. */
    val isIncoming: Boolean
        get() = !isOutgoing

    /** True once a delete request cleared the message: no text and no media are left. */
    val isDeleted: Boolean
        get() = text.isEmpty() && mediaKind == null

    /** True when the message carries no media (never had any, or a media clear dropped it). */
    val isMediaCleared: Boolean
        get() = mediaKind == null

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

        /** True when the message's view countdown has started and has run out now. */
        @JvmStatic
        fun isCountdownExpired(message: ZionMessage): Boolean = message.isCountdownExpired(System.currentTimeMillis())
    }
}
