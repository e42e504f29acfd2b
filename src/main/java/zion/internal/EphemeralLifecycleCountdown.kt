package zion.internal

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Cancels the countdown held in [jobHolder], writes the seconds left now and starts a new
 * once-a-second countdown in the owner's lifecycle scope.
 */
fun restartSecondsCountdown(
    jobHolder: JobHolder,
    lifecycle: Lifecycle,
    owner: LifecycleOwner,
    totalSeconds: Int,
    startTimeMillis: Long,
    remainingState: MutableIntState,
) {
    jobHolder.job?.cancel()
    remainingState.intValue = when {
        totalSeconds > 0 && startTimeMillis > 0 ->
            max(0, totalSeconds - ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt())
        totalSeconds < 0 -> 0
        else -> totalSeconds
    }
    jobHolder.job = owner.lifecycleScope.launch {
        countdownTicker(lifecycle, totalSeconds, startTimeMillis, remainingState)
    }
}
