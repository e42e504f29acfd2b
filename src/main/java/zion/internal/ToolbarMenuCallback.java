/*
 * Bridges menu callbacks for a toolbar. Item selections are never consumed, and a menu mode change
 * lets every registered provider prepare the menu unless the overflow menu is showing.
 */
package zion.internal;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuModeCallback, MenuItemListener {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(ListItem2 menu, MenuItem menuItem) {
        // Always reports the selection as not consumed.
        return false;
    }

    @Override
    public void onMenuModeChanged(ListItem2 menu) {
        Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter presenter = toolbar.c.F;
        // Providers are only asked to prepare the menu while the overflow menu is not showing
        if (presenter == null || !presenter.isOverflowShowing()) {
            CopyOnWriteArrayList providers = (CopyOnWriteArrayList) toolbar.S.b;
            // Iterates a copy-on-write list, so providers added or removed during preparation do
            // not affect this pass.
            Iterator it = providers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                ((ItemListHolder) ((Marker) next)).list.prepareMenu(menu);
            }
        }
    }
}
