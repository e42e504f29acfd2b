package zion.internal;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;
import kotlin.jvm.functions.Function0;

/**
 * Chooses between two helper calls on the same observer by kind: 0 calls d and any other value
 * calls b.
 */
public final class LongPressDragSupplier implements Function0 {
    public final int kind;
    public final TextDragObserver observer;

    public LongPressDragSupplier(TextDragObserver textDragObserver, int i) {
        this.kind = i;
        this.observer = textDragObserver;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TextDragObserver textDragObserver = this.observer;
        switch (i) {
            case 0:
                return LongPressTextDragObserverKt.d(textDragObserver);
            default:
                return LongPressTextDragObserverKt.b(textDragObserver);
        }
    }
}
