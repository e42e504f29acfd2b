/*
 * Forwards spatializer availability and enablement changes to its SpatializerOwner, which
 * reevaluates; the spatializer and flag passed in are ignored.
 */
package zion.internal;

import android.media.Spatializer;

import com.google.common.collect.Ordering;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final SpatializerOwner owner;

    public SpatializerStateListener(SpatializerOwner spatializerOwner) {
        this.owner = spatializerOwner;
    }

    /**
     * Both callbacks act the same way, so either change triggers one reevaluate call.
     */
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        Ordering ordering = SpatializerOwner.FORMAT_ORDERING;
        this.owner.reevaluate();
    }

    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        Ordering ordering = SpatializerOwner.FORMAT_ORDERING;
        this.owner.reevaluate();
    }
}
