package zion.internal

/**
 * The debug log switch and sink the Tor service, startup steps and add-contact request (ZionDebugLogger) read:
 * MediaPushHelper's debugEnabled and logger under the names those files use.
 */
object DebugLog {
    val enabled: Boolean get() = MediaPushHelper.debugEnabled

    val sink: Function3<LogLevel, String, Throwable?, Unit>? get() = MediaPushHelper.logger

    val handler: Function3<LogLevel, String, Throwable?, Unit>? get() = MediaPushHelper.logger

    /** Logs a debug line (MediaPushHelper.logDebug). */
    fun log(message: String) = MediaPushHelper.logDebug(message)
}
