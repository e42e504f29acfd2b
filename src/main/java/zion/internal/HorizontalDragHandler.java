/*
 * Installs Compose horizontal drag detection for a draggable offset. Each invocation builds four
 * callbacks that share one offsetState and Animatable and hands them to
 * detectHorizontalDragGestures in the start, end, cancel and drag slots. The suspend result is
 * passed through so the caller suspends while detection runs.
 */
package zion.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.coroutines.Continuation;

public final class HorizontalDragHandler implements PointerInputEventHandler {
    public final float touchSlop;
    public final MutableState offsetState;
    public final LaunchScope coroutineScope;
    public final Animatable offsetAnimatable;
    public final float minOffset;
    public final float maxOffset;
    public final ClickHandlerFunction0 onDragEnd;

    public HorizontalDragHandler(float touchSlop, MutableState offsetState, LaunchScope coroutineScope, Animatable offsetAnimatable, float minOffset, float maxOffset, ClickHandlerFunction0 onDragEnd) {
        this.touchSlop = touchSlop;
        this.offsetState = offsetState;
        this.coroutineScope = coroutineScope;
        this.offsetAnimatable = offsetAnimatable;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.onDragEnd = onDragEnd;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        // The start callback receives only the touch slop and the offset state.
        KeylineThresholdLambda onDragStart = new KeylineThresholdLambda(this.touchSlop, this.offsetState);
        LaunchScope coroutineScope = this.coroutineScope;
        // Only the end callback receives both offset bounds and onDragEnd.
        AnimationLauncher onDragStop = new AnimationLauncher(coroutineScope, this.offsetAnimatable, this.minOffset, this.maxOffset, this.onDragEnd, this.offsetState);
        PasswordSubmitHandler onDragCancel = new PasswordSubmitHandler(coroutineScope, 25, this.offsetAnimatable, this.offsetState);
        // The per-drag callback is bounded by maxOffset alone.
        DragGestureHandler2 onHorizontalDrag = new DragGestureHandler2(this.offsetAnimatable, this.coroutineScope, this.offsetState, this.maxOffset);
        Object detectHorizontalDragGestures = DragGestureDetectorKt.detectHorizontalDragGestures(pointerInputScope, onDragStart, onDragStop, onDragCancel, onHorizontalDrag, continuation2);
        // Returns the suspension marker so the caller suspends; once detection finishes,
        // VoidResult.INSTANCE is returned.
        return detectHorizontalDragGestures == SuspendState.COROUTINE_SUSPENDED ? detectHorizontalDragGestures : VoidResult.INSTANCE;
    }
}
