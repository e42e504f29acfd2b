/*
 * Times a connection reset against an endpoint, then an optional message-queue pull, and logs each
 * outcome only while MediaPushHelper debugging is on. Both steps are wrapped, so neither failure
 * escapes torPull. The message pull runs even when the reset failed. Each log line goes to
 * MediaPushHelper.logger, or to stdout when no logger is set, with a stack trace for failures.
 */
package zion.internal

suspend fun torPull(client: ZionSyncClient, endpoint: String) {
    val startTime = System.currentTimeMillis()
    val result = runCatching { client.resetConnection(endpoint) }
    result.onFailure { e ->
        if (MediaPushHelper.debugEnabled) {
            val msg = "[TOR_HTTP] tor_inbox_pull FAIL ${System.currentTimeMillis() - startTime}ms: ${e.message}"
            // The println fallback runs only when the logger call yields null, for example when no
            // logger is set.
            MediaPushHelper.logger?.invoke(LogLevel.ERROR, msg, e) ?: run {
                if (MediaPushHelper.debugEnabled) {
                    println("ZION_DEBUG ERROR: $msg")
                    e.printStackTrace()
                }
            }
        }
    }
    // A success is logged only when debugging is on; with debugging off, the outcome is dropped
    // silently.
    if (result.isSuccess && MediaPushHelper.debugEnabled) {
        val msg = "[TOR_HTTP] tor_inbox_pull OK ${System.currentTimeMillis() - startTime}ms"
        MediaPushHelper.logger?.invoke(LogLevel.DEBUG, msg, null) ?: run {
            if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG DEBUG: $msg")
            }
        }
    }
    // Then pull the message queue, if a pull block is set
    val messagePull = client.messagePullBlock() ?: return
    // A separate start time keeps the reset's duration out of the message-pull timing.
    val msgStartTime = System.currentTimeMillis()
    val msgResult = runCatching { messagePull.invoke() }
    msgResult.onFailure { e ->
        if (MediaPushHelper.debugEnabled) {
            val msg = "[TOR_HTTP] tor_message_pull FAIL ${System.currentTimeMillis() - msgStartTime}ms: ${e.message}"
            MediaPushHelper.logger?.invoke(LogLevel.ERROR, msg, e) ?: run {
                if (MediaPushHelper.debugEnabled) {
                    println("ZION_DEBUG ERROR: $msg")
                    e.printStackTrace()
                }
            }
        }
    }
}
