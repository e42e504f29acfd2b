package zion.internal

/** The group message timer's rules. */
object GroupChecker {
    /** When a message sent at [sentAt] expires under the group timer [ttlMs]; null when the group has no timer. */
    @JvmStatic
    fun expiresAt(ttlMs: Long?, sentAt: Long): Long? = ttlMs?.takeIf { it > 0 }?.let { sentAt + it }

    /** The group message timers (seconds) an admin can pick: off, then the 24-hour and 7-day spans the temporary chats use. */
    private val presets = linkedMapOf(
        0L to com.bravirel.app.R.string.group_message_timer_off,
        86_400L to com.bravirel.app.R.string.group_message_timer_24h,
        604_800L to com.bravirel.app.R.string.group_message_timer_7d,
    )

    @JvmStatic
    fun timerPresets(): List<Long> = presets.keys.toList()

    /** The label of the timer [seconds]: off for none; a timer set elsewhere gets the nearest preset's label. */
    @JvmStatic
    fun labelRes(seconds: Long?): Int {
        if (seconds == null || seconds <= 0) return presets.getValue(0L)
        return presets.filterKeys { it > 0 }.minBy { kotlin.math.abs(it.key - seconds) }.value
    }
}
