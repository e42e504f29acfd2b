/*
 * Wraps a text drag observer as a one-argument function for Compose gesture code, choosing the
 * helper by a kind code. Kind 0 passes an Offset to the long-press helper; kind 1 and every other
 * value pass a pointer input change to one of two selection-gesture helpers.
 */
package zion.internal;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.jvm.functions.Function1;

public final class TextDragObserverAdapter implements Function1 {
    public final int kind;
    public final TextDragObserver observer;


    public TextDragObserverAdapter(TextDragObserver textDragObserver, int i) {
        this.kind = i;
        this.observer = textDragObserver;
    }

    @Override
    public final Object invoke(Object input) {
        if(kind != 0) {
            if(kind != 1) {
                // Any kind other than 0 or 1 reaches this branch, so the input must be a
                // PointerInputChange or the cast fails.
                return SelectionGesturesKt.d(observer, (PointerInputChange) input);
            } else {
                return SelectionGesturesKt.b(observer, (PointerInputChange) input);
            }
        } else {
            return LongPressTextDragObserverKt.c(observer, (Offset) input);
        }
    }
}
