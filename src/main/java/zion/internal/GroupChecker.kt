package zion.internal

/** The group message timer's rules. */
object GroupChecker {
    /** When a message sent at [sentAt] expires under the group timer [ttlMs]; null when the group has no timer. */
    @JvmStatic
    fun expiresAt(ttlMs: Long?, sentAt: Long): Long? = ttlMs?.takeIf { it > 0 }?.let { sentAt + it }
}
