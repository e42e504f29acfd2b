package zion.internal

import androidx.compose.runtime.MutableLongState
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Updates the time left until expiry once a second while the lifecycle is resumed.
private suspend fun CoroutineScope.countdownLoop(
    lifecycle: Lifecycle,
    expiresAtMs: Long,
    nowMs: MutableLongState
) {
    // The loop stops once the lifecycle drops below RESUMED, and nothing here restarts it.
    while (isActive && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        delay(1_000)
        // Holds the time left, clamped at 0. For example, with expiry 1,500 ms away: 500 after the
        // first tick, then 0, which ends the loop.
        nowMs.longValue = (expiresAtMs - System.currentTimeMillis()).coerceAtLeast(0L)
        if (nowMs.longValue <= 0L) break
    }
}
