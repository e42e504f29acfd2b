/*
 * Provides thin static wrappers over the PopupWindow setters for epicenter bounds and screen
 * clipping, which are platform APIs available only on newer Android versions.
 */
package zion.internal;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat2 {

    public static void applyEpicenterBounds(PopupWindow popupWindow, Rect bounds) {
        popupWindow.setEpicenterBounds(bounds);
    }

    public static void applyClippedToScreen(PopupWindow popupWindow, boolean z) {
        popupWindow.setIsClippedToScreen(z);
    }
}
