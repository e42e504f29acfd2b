package zion.internal;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * The constructor fixes kind: an ActionMenuItemView gives kind 0 and an OverflowButton gives kind
 * 1. Only the overflow constructor passes a separate host view to the superclass.
 */
public final class MenuItemAction extends TouchDelegateBase {
    public final int kind;
    public final View view;

    public MenuItemAction(ActionMenuItemView itemView) {
        super(itemView);
        this.kind = 0;
        this.view = itemView;
    }

    @Override
    public final DismissibleDialog getPopup() {
        int kind = this.kind;
        MenuPopup popup = null;
        View view = this.view;
        switch (kind) {
            case 0:
                {
                    // Returns null when the item has no data or no popup factory.
                    MenuItemHolder itemData = ((ActionMenuItemView) view).y;
                    if (itemData != null) {
                        PopupFactory popupFactory = ((MenuItemEntry) itemData).item.popupFactory;
                        if (popupFactory != null) {
                            popup = popupFactory.create();
                        }
                    }
                    return popup;
                }
            default:
                {
                    PopupFactory popupFactory = ((OverflowButton) view).controller.popupFactory;
                    return popupFactory != null ? popupFactory.create() : popup;
                }
        }
    }

    @Override
    public final boolean toggleMenu() {
        int kind = this.kind;
        boolean result = true;
        View view = this.view;
        switch (kind) {
            case 0:
                {
                    ActionMenuItemView itemView = (ActionMenuItemView) view;
                    ItemHandler handler = itemView.w;
                    // Returns true only when the handler accepts the item and the popup is showing
                    // afterwards. Otherwise returns false.
                    if (handler != null && handler.accept(itemView.p)) {
                        DismissibleDialog dialog = getPopup();
                        if (dialog != null && dialog.isShowing()) {
                            return result;
                        }
                    }
                    return false;
                }
            default:
                {
                    ((OverflowButton) view).controller.showOverflow();
                    return true;
                }
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (kind) {
            case 1:
                {
                    OverflowController controller = ((OverflowButton) view).controller;
                    boolean stopped;
                    // While an open is pending, returns false to keep forwarding. Otherwise hides
                    // the overflow and stops.
                    if (controller.pendingOpen != null) {
                        stopped = false;
                    } else {
                        controller.hideOverflow();
                        stopped = true;
                    }
                    return stopped;
                }
            default:
                return super.onForwardingStopped();
        }
    }

    public MenuItemAction(OverflowButton button, OverflowButton host) {
        super(host);
        this.kind = 1;
        this.view = button;
    }
}
