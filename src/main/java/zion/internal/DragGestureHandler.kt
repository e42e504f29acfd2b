/*
 * Adapts Compose drag detection to two callbacks: each drag movement's pointer change goes to
 * dragHandler, and both an ended and a cancelled drag call startHandler, while the drag offset is
 * ignored.
 */
package zion.internal

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DragGestureHandler(
    private val dragHandler: (token: PointerInputChange) -> Unit,
    private val startHandler: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() = detectDragGestures(
        onDragEnd = { startHandler() },
        onDragCancel = { startHandler() },
        onDrag = { token, _ -> dragHandler(token) },
    )
}
