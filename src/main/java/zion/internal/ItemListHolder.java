package zion.internal;

import androidx.transition.TransitionManager;

/**
 * Wraps a TransitionManager so it can be passed where a Marker is expected.
 */
public final class ItemListHolder implements Marker {
    public final TransitionManager mMenu;

    public ItemListHolder(TransitionManager menu) {
        this.mMenu = menu;
    }
}
