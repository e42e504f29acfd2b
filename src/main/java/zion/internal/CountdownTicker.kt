/*
 * Counts a duration down once a second into a Compose int state while the lifecycle stays resumed.
 * Remaining seconds come from wall-clock time since the start, so late ticks do not add drift.
 */
package zion.internal

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.countdownTicker(
  lifecycle: Lifecycle,
  totalSeconds: Int,
  startTimeMillis: Long,
  remainingState: MutableIntState,
) {
  if (!isActive || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
  delay(1000L)
  while (true) {
    val currentTime = System.currentTimeMillis()
    val remaining =
      if (totalSeconds > 0 && startTimeMillis > 0) {
        // For example, a total of 60 with a start 61,500 ms ago gives 61 elapsed seconds and
        // max(0, -1) = 0, which ends the loop.
        val elapsedSeconds = ((currentTime - startTimeMillis) / 1000).toInt()
        max(0, totalSeconds - elapsedSeconds)
      } else if (totalSeconds < 0) {
        0
      } else {
        // With no positive start time, the same total is written on each tick, and a total of 0
        // returns at once.
        max(0, totalSeconds)
      }
    remainingState.intValue = remaining
    if (remainingState.intValue <= 0) return
    if (!isActive || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
    delay(1000L)
  }
}
