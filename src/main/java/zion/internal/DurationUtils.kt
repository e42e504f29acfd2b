package zion.internal

object DurationUtils {
    /** Whole seconds of a duration in milliseconds, rounded up; null or non-positive gives 0. */
    @JvmStatic
    fun toDurationSeconds(durationMs: Long?): Int {
        val ms = durationMs ?: return 0
        if (ms <= 0L) return 0
        return ((ms + 999L) / 1000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }
}
