package zion.internal;

import android.view.View;
import android.view.WindowInsets;

/**
 * Static wrappers over the View insets calls.
 */
public abstract class WindowInsetsDispatcher {
    public static WindowInsets applyInsets(View view, WindowInsets windowInsets) {
        return view.onApplyWindowInsets(windowInsets);
    }

    public static WindowInsets dispatchInsets(View view, WindowInsets windowInsets) {
        int i = SdkVersion.value;
        return view.dispatchApplyWindowInsets(windowInsets);
    }

    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
