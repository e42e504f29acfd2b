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

    /** The text to show (the export's caller reads it as name()). */
    fun name(): String = message

    /** The export time (read as size()); failed results carry 0. */
    fun size(): Long = exportedAt

    /** Every value at its default: the shape of a result nothing was exported or restored for. */
    fun empty(): Boolean = chatCount == 0 && exportedAt == 0L && messageCount == 0

    override fun toString(): String =
        "RestoreResult(chatCount=$chatCount, exportedAt=$exportedAt, message=$message, messageCount=$messageCount)"
}
