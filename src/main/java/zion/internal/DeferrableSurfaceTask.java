/*
 * Runs one of two actions on a DeferrableSurface when executed: action 0 closes it, and any other
 * value decrements its use count.
 */
package zion.internal;

import androidx.camera.core.impl.DeferrableSurface;

public final class DeferrableSurfaceTask implements Runnable {
    /**
     * Only 0 is special; every other value means decrement.
     */
    public final int action;
    public final DeferrableSurface surface;

    public DeferrableSurfaceTask(DeferrableSurface surface, int action) {
        this.action = action;
        this.surface = surface;
    }

    @Override
    public final void run() {
        int action = this.action;
        DeferrableSurface s = this.surface;
        switch (action) {
            case 0:
                s.close();
                break;
            default:
                s.decrementUseCount();
                break;
        }
    }
}
