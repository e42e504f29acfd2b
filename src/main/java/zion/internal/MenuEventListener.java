/*
 * Callback pair for a selected menu item and an updated menu entry.
 */
package zion.internal;

import android.view.MenuItem;

public interface MenuEventListener {

    void onMenuItemSelected(MenuHost menu, MenuItem menuItem);

    void onItemUpdated(MenuHost menu, MenuEntry cache);

}
