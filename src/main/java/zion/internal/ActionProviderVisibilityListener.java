/*
 * Relays an ActionProvider's visibility change to the menu list item behind the registered
 * callback, marking that item visible and making it invalidate its wrapped menu items.
 */
package zion.internal;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public final ActionProvider actionProvider;
    public ItemVisibilityCallback holder;
    public ActionProviderVisibilityListener(MenuItemWrapper menuItemWrapper, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }
    @Override // android.view.ActionProvider.VisibilityListener
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        ItemVisibilityCallback callback = this.holder;
        // While holder is null, visibility events are dropped and nothing is refreshed.
        if (callback != null) {
            MenuListItem listItem = ((MenuItemEntry) callback.owner).listItem;
            listItem.visible = true;
            listItem.invalidateMenuWrapperItems(true);
        }
    }
}
