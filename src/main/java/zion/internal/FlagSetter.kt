package zion.internal

/** Whether the host activity is started (true between onStart and onStop). */
object FlagSetter {
    @JvmField
    @Volatile
    var flag: Boolean = false
}
