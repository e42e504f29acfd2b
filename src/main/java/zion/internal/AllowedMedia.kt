package zion.internal

/** The media kinds the chat media gallery shows: pictures, animations, stickers and videos. */
object AllowedMedia {
    val types: Set<String> = setOf("image", "gif", "sticker", "video")
}
