package zion.internal

/** One picture or video of a chat's media gallery: the room (peer) id it belongs to, its sender label and its message. */
data class MediaEntry(
    val id: String,
    val tag: String,
    val message: ZionMessage,
)
