/*
 * Carries two ints and a target object to be run later, and on run hands the pair to a size
 * handler chosen by kind: 0 goes to the TaskCallbacks owner's onSizeChanged, 1 goes to the
 * listener of the graph behind a GraphCallback, and any other value goes to SurfaceEdge.c.
 */
package zion.internal;

import androidx.camera.core.processing.SurfaceEdge;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int firstValue;
    public final int secondValue;

    /**
     * Arguments arrive as first value, second value, kind and then target, an order that differs
     * from the fields; target must match the type that kind selects, or the cast in run throws
     * ClassCastException.
     */
    public DispatchRunnable2(int firstValue, int secondValue, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int secondValue = this.secondValue;
        int firstValue = this.firstValue;
        Object target = this.target;
        switch (kind) {
            case 0:
                TaskCallbacks taskCallbacks = (TaskCallbacks) target;
                taskCallbacks.owner.callback.onSizeChanged(firstValue, secondValue);
                break;
            case 1:
                GraphCallback graphCallback = (GraphCallback) target;
                ((SingleInputVideoGraphBase) graphCallback.graph).listener.onOutputSizeChanged(firstValue, secondValue);
                break;
            default:
                SurfaceEdge.c((SurfaceEdge) target, firstValue, secondValue);
                break;
        }
    }
}
