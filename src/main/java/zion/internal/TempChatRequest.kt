package zion.internal

/** A temporary-chat frame: its type (REQ, ACK, REJ...), the peer lane and the optional fields. */
data class TempChatRequest(
    val type: String,
    val payload: String,
    val chatId: String?,
    val expiresAt: Long?,
    val extra: String?,
)
