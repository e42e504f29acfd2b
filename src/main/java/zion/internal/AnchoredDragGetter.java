/*
 * Adapts one AnchoredDraggableState to a no-argument Function0: invoke hands the state to one of
 * three static accessors on AnchoredDraggableState, picked by the id fixed at construction.
 */
package zion.internal;

import androidx.compose.material3.internal.AnchoredDraggableState;

public final class AnchoredDragGetter implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final AnchoredDraggableState state;

    public AnchoredDragGetter(AnchoredDraggableState anchoredDraggableState, int i) {
        this.id = i;
        this.state = anchoredDraggableState;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 pick a and f; every other id, negative ones included, falls through to c.
        switch (this.id) {
            case 0:
                return AnchoredDraggableState.a(this.state);
            case 1:
                return AnchoredDraggableState.f(this.state);
            default:
                return AnchoredDraggableState.c(this.state);
        }
    }
}
