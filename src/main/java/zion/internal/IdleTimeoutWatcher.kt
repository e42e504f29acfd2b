/*
 * Sleeps until a wall-clock deadline passes, then calls onIdle only when idleOnly is false and the
 * state is still Idle. An immediate or null deadline returns without calling it.
 */
package zion.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.math.max
import kotlin.math.min

private suspend fun awaitIdleTimeout(
    immediate: Boolean,
    deadline: Long?,
    idleOnly: Boolean,
    onIdle: () -> Unit,
    state: MutableState<DisintegrationState>
) {
    if (immediate || deadline == null) return
    while (true) {
        val now = System.currentTimeMillis()
        val remaining = deadline - now
        if (remaining <= 0L) break
        // Each wait is clamped to 1..1000 ms, so 2500 ms left sleeps 1000, then rechecks.
        delay(max(1L, min(remaining, 1000L)))
    }
    if (!idleOnly && state.value == DisintegrationState.Idle) {
        onIdle()
    }
}
