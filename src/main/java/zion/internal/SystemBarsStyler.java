package zion.internal;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemBarsStyler {
    public void onWindowConfigure(Window window) {
    }

    public void applySystemBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean darkStatusBar, boolean darkNavigationBar) {
        // These calls throw NullPointerException on a null argument before the window is touched.
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        ThemeNameResolver.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor((darkStatusBar ? statusBarStyle.darkColor : statusBarStyle.lightColor));
        window.setNavigationBarColor((darkNavigationBar ? navigationBarStyle.darkColor : navigationBarStyle.lightColor));
        MediaPushHelper helper = Build.VERSION.SDK_INT >= 35 ? new MediaPushHelperApi35(window) : (Build.VERSION.SDK_INT >= 30 ? new MediaPushHelperApi30(window) : new MediaPushHelperBase(window));
        // The dark flags are inverted before reaching the helper, which is chosen by API level
        // (35+, 30+, older).
        helper.onActiveChanged(!darkStatusBar);
        helper.onStateChanged(!darkNavigationBar);
    }
}
