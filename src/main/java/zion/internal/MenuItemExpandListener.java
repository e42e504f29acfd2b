/*
 * Adapts an expand/collapse listener so it receives wrapped menu items. Each callback converts the
 * incoming framework MenuItem through MenuItemWrapper.getWrappedItem and forwards it to the stored
 * listener.
 */
package zion.internal;

import android.view.MenuItem;

public final class MenuItemExpandListener implements MenuItem.OnActionExpandListener {
    public final MenuItemWrapper wrapper;
    public final MenuItem.OnActionExpandListener listener;

    public MenuItemExpandListener(MenuItemWrapper menuItemWrapper, MenuItem.OnActionExpandListener onActionExpandListener) {
        this.wrapper = menuItemWrapper;
        this.listener = onActionExpandListener;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // The delegate's boolean is returned unchanged, so the delegate alone decides whether the
        // collapse goes ahead; expand below works the same way.
        return this.listener.onMenuItemActionCollapse(this.wrapper.getWrappedItem(menuItem));
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        return this.listener.onMenuItemActionExpand(this.wrapper.getWrappedItem(menuItem));
    }
}
