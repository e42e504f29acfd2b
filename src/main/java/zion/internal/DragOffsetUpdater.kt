package zion.internal

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * One horizontal drag step of the swipe-to-reply row: DragStateUpdater's drag kind (its two-argument
 * constructor), whose other kinds run R8-renamed library lambdas and keep that file out of the build. A
 * forward drag moves [offsetState] up to [maxOffset]; a backward drag moves it back, never below zero.
 */
class DragOffsetUpdater(
    private val offsetState: MutableFloatState,
    private val maxOffset: Float,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        if (delta > 0f) {
            offsetState.floatValue = (offsetState.floatValue + delta).coerceIn(0f, maxOffset)
        } else if (offsetState.floatValue > 0f) {
            offsetState.floatValue = (offsetState.floatValue + delta).coerceAtLeast(0f)
        }
    }
}
