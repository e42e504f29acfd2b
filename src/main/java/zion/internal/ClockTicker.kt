package zion.internal

/** Reads the timer tokens of [ChatKeys.parse]. */
object ClockTicker {
    /** The view timer in milliseconds of a "ttl:<ms>" token; null for none or for a fixed expiry. */
    @JvmStatic
    fun timerMode(timer: String?): Long? =
        timer?.takeIf { it.startsWith("ttl:") }?.substring(4)?.toLongOrNull()?.takeIf { it > 0L }

    /**
     * When a received message expires: the fixed expiry of an "exp:" token, else [now] plus the
     * view timer [ttlMs]; null when it has neither.
     */
    @JvmStatic
    fun expiryFor(ttlMs: Long?, timer: String?, now: Long): Long? {
        timer?.takeIf { it.startsWith("exp:") }?.substring(4)?.toLongOrNull()?.takeIf { it > 0L }?.let { return it }
        return ttlMs?.takeIf { it > 0L }?.let { now + it }
    }

    /** A view timer in milliseconds as whole seconds; 0 for none. */
    @JvmStatic
    fun secondsFromMs(ms: Long?): Int = if (ms == null || ms <= 0L) 0 else (ms / 1000L).toInt()
}
