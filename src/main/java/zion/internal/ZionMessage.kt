package zion.internal

/** A chat message as the chat store keeps it: id, peer, text, direction, time and optional expiry. */
data class ZionMessage(
    val id: Long,
    val peer: String,
    val text: String,
    val isOutgoing: Boolean,
    val at: Long,
    val expiresAt: Long? = null,
) {
    /** True once the message has an expiry time that has passed. */
    fun isExpired(now: Long): Boolean = expiresAt != null && expiresAt <= now
}
