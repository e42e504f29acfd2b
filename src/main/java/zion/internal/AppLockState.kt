package zion.internal

/** Process-wide app-lock state: whether the app is locked and when it was last active or backgrounded. */
object AppLockState {
    @JvmField
    @Volatile
    var locked: Boolean = false

    /** Last user activity (ms); the idle lock counts from here. */
    @JvmField
    @Volatile
    var lastTimestamp: Long = System.currentTimeMillis()

    /** When the app last went to the background (ms), 0 when it has not. */
    @JvmField
    @Volatile
    var lastBackground: Long = 0L

    @JvmStatic
    fun lock() {
        locked = true
    }

    @JvmStatic
    fun unlock() {
        locked = false
        lastTimestamp = System.currentTimeMillis()
    }
}
