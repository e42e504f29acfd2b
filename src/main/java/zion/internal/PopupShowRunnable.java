package zion.internal;

import android.view.View;

/**
 * One posted action class for two jobs, chosen by mode. Mode 0 hides the list selection and
 * requests a layout; any other value may show the popup again.
 */
public final class PopupShowRunnable implements Runnable {
    public final int mode;
    public final DropdownPopup popup;

    public PopupShowRunnable(DropdownPopup exposedDropdownPopup, int i) {
        this.mode = i;
        this.popup = exposedDropdownPopup;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DropdownPopup exposedDropdownPopup = this.popup;
        switch (i) {
            case 0:
                DropdownList menuPopupWindow = exposedDropdownPopup.list;
                if (menuPopupWindow != null) {
                    menuPopupWindow.setListSelectionHidden(true);
                    menuPopupWindow.requestLayout();
                    return;
                }
                return;
            default:
                View view = exposedDropdownPopup.list;
                // The popup is shown again only while the list is attached, holds more items than
                // child views, and has at most maxItems children. Input method mode 2 is
                // PopupWindow.INPUT_METHOD_NOT_NEEDED.
                if (view != null && view.isAttachedToWindow() && exposedDropdownPopup.list.getCount() > exposedDropdownPopup.list.getChildCount() && exposedDropdownPopup.list.getChildCount() <= exposedDropdownPopup.maxItems) {
                    exposedDropdownPopup.popupWindow.setInputMethodMode(2);
                    exposedDropdownPopup.show();
                    return;
                }
                return;
        }
    }
}
