/*
 * Static pass-through that returns PopupWindow.getMaxAvailableHeight for the given anchor,
 * vertical offset and bottom-decorations flag.
 */
package zion.internal;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }
}
