package zion.internal;

import androidx.fragment.app.FragmentManager;

/**
 * Wraps a FragmentManager so it can be passed where a Marker is expected.
 */
public final class ItemListHolder implements Marker {
    public final FragmentManager mMenu;

    public ItemListHolder(FragmentManager menu) {
        this.mMenu = menu;
    }
}
