package zion.internal

/** Outcome of a chat backup export or restore: chats, time, the text to show, and messages. */
open class RestoreResult(
    val restoredConversations: Int = 0,
    val skippedDuplicates: Long = 0L,
    val message: String = "",
    val restoredMessages: Int = 0,
) {
    /** Chats written (export) or restored (import). */
    val chatCount: Int
        get() = restoredConversations

    /** Export time in epoch milliseconds (the second value); failures and restores pass 0. */
    val exportedAt: Long
        get() = skippedDuplicates

    /** Messages written (export) or restored (import). */
    val messageCount: Int
        get() = restoredMessages

    override fun toString(): String =
        "RestoreResult(chatCount=$chatCount, exportedAt=$exportedAt, message=$message, messageCount=$messageCount)"
}
