/*
 * A pointer-input handler that reacts only to double taps. It builds a ScaleAndOffsetBlock from
 * the shared lastTapX and tapCount states with the argument 1 and passes it as detectTapGestures'
 * double-tap callback.
 */
package zion.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapDetector(
    private val lastTapX: MutableFloatState,
    private val tapCount: MutableState<Int>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = ScaleAndOffsetBlock(lastTapX, tapCount, 1)
        )
    }
}
