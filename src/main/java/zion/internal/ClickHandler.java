/*
 * Handles clicks for three kinds of target: a close action, a dialog controller, or a toolbar's
 * expanded menu. In the dialog case, a copy of the button's preset message is sent first, then the
 * dialog is posted to the controller's handler.
 */
package zion.internal;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MenuItemEntry item = null;
        Message message = null;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((CloseAction) target).perform();
                return;
            case 1:
                DialogController controller = (DialogController) target;
                // Only the controller's own button sends a message. Message.obtain sends a copy,
                // so the stored message stays reusable for later clicks.
                if (view == controller.button) {
                    Message buttonMessage = controller.buttonMessage;
                    if (buttonMessage != null) {
                        message = Message.obtain(buttonMessage);
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Message what 1, with the dialog as obj, is sent on every click, even when no
                // button message was sent.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            // Collapses the expanded item's action view when the toolbar's presenter holds one;
            // otherwise the click does nothing.
            default:
                ExpandedMenuPresenter presenter = ((Toolbar) target).a0;
                if (presenter != null) {
                    item = presenter.expandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                    return;
                }
                return;
        }
    }
}
