package zion.internal

/** Remembers the last notified message ids per peer, so one message is notified once. */
object MessageDedup {
    private const val MAX = 256
    private val seen = LinkedHashSet<String>()

    /** True the first time (id, peer) is seen, false after. */
    @JvmStatic
    @Synchronized
    fun shouldNotify(messageId: Long, peer: String): Boolean {
        val key = "$peer:$messageId"
        if (!seen.add(key)) return false
        if (seen.size > MAX) seen.remove(seen.first())
        return true
    }
}

/** The time of the last message notification (uptime ms). */
object NotificationThrottle {
    @JvmStatic
    @Volatile
    var lastTick: Long = 0L
        private set

    @JvmStatic
    fun tick() {
        lastTick = android.os.SystemClock.uptimeMillis()
    }
}
