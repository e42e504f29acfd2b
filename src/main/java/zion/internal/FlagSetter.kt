package zion.internal

/** Whether the host activity is started (true between onStart and onStop): AppConfig.enabled, as MainActivity names it. */
object FlagSetter {
    var flag: Boolean
        get() = AppConfig.enabled
        set(value) {
            AppConfig.enabled = value
        }
}
