package zion.internal;

import android.graphics.Insets;
import android.view.DisplayCutout;

/** API 30 access to a display cutout's waterfall insets. */
public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {
    }

    public static Insets getInsets(DisplayCutout displayCutout) {
        return displayCutout.getWaterfallInsets();
    }
}
