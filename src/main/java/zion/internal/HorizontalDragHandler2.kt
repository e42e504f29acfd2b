/*
 * Hooks a horizontal drag detector into Compose pointer input, keeping the drag offset in a shared
 * MutableFloatState that the drag updater writes and the release or cancel paths settle.
 */
package zion.internal

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Rileva il trascinamento orizzontale: aggiorna [offsetState] durante il gesto e gestisce il rilascio. */
class HorizontalDragHandler2(
    private val startSlop: Float,
    private val onDrag: () -> Unit,
    private val offsetState: MutableFloatState,
    private val dragThreshold: Float,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A cancelled gesture zeroes the offset directly, while a normal release goes to
        // ResetOnThresholdAction, which receives startSlop rather than dragThreshold.
        detectHorizontalDragGestures(
            onDragEnd = ResetOnThresholdAction(startSlop, onDrag, offsetState),
            onDragCancel = { offsetState.floatValue = 0f },
            onHorizontalDrag = DragOffsetUpdater(offsetState, dragThreshold),
        )
    }
}
