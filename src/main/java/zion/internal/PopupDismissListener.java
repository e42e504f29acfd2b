package zion.internal;

import android.widget.PopupWindow;

/* Forwards the dismissal of a popup window to its callback. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener  {
    public final DismissCallback callback;
    public PopupDismissListener(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.onDismissed();

    }
}
