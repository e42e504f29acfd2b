/*
 * Runs one suspend job picked by an integer kind, casting the untyped argument to the type that
 * job needs; kind 0 counts frames until cancelled.
 */
package zion.internal

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos

class FrameLoopCoroutine(
    private val kind: Int,
    private val argument: Any,
    private val startValue:Int = 0
) {
    suspend fun run(): Any? {
        // Any kind but 0 to 3 looks up a changelog, so argument must be a String or the cast
        // throws.
        return when (kind) {
            0 -> {
                val frameTime = argument as MutableIntState
                // Counts frames for as long as the coroutine is active.
                while (true) {
                    withFrameNanos { }
                    frameTime.intValue++
                }
            }

            1 -> (argument as ConsentHolder).awaitConsent()
            2 -> {
                (argument as FileCleanupEffect).invoke(startValue)
                Unit
            }
            3 -> {
                (argument as UpdateViewModel).checkForUpdate()
                Unit
            }
            else -> AppServices.getApi().findChangelog(argument as String)
        }
    }
}
