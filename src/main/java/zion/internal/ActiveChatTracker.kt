package zion.internal

/** The chat key of the conversation open on screen, or null when none is open. */
object ActiveChatTracker {
    @JvmStatic
    @Volatile
    var currentKey: String? = null

    @JvmStatic
    fun currentChatKey(): String? = currentKey
}
