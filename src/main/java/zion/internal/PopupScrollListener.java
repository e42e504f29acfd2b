/*
 * Scroll listener for a popup's list: when a touch scroll begins, the popup does not need the
 * input method, and its window has content, the runnable held in C is removed from G's queued
 * callbacks and run at once.
 */
package zion.internal;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final qk1 popup;

    public PopupScrollListener(qk1 popup) {
        this.popup = popup;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        qk1 listPopup = this.popup;
        mk1 showListPopup = listPopup.C;
        PopupWindow popupWindow = listPopup.K;
        // Only the touch-scroll state triggers the run; idle and fling states are left alone.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
                popupWindow.getInputMethodMode() != PopupWindow.INPUT_METHOD_NEEDED && popupWindow.getContentView() != null) {
            listPopup.G.removeCallbacks(showListPopup);
            showListPopup.run();
        }
    }
}
