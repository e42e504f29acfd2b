package zion.internal;

import android.view.WindowManager;

/** Window attribute tweaks used when a window is drawn edge to edge. */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    /** Lets the window lay out into the display cutout on the short edges. */
    public static void applyAttributes(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
