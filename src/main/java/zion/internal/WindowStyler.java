/*
 * When the window is configured, it null-checks the window and passes its layout attributes to
 * WindowInsetsHelper.applyAttributes.
 */
package zion.internal;

import android.view.Window;

public class WindowStyler extends SystemBarsStyler {
    @Override
    public void onWindowConfigure(Window window) {
        window.getClass();
        WindowInsetsHelper.applyAttributes(window.getAttributes());
    }
}
