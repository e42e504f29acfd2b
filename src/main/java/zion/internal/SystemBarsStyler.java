/*
 * Makes the window draw edge to edge and colors the status and navigation bars from the light or
 * dark variant of each style.
 */
package zion.internal;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class SystemBarsStyler {
    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void onWindowConfigure(Window window) {
    }

    public void applySystemBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean darkStatusBar, boolean darkNavigationBar) {
        // Each argument fails fast with NullPointerException when null, before the window is
        // touched.
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        // Lets content lay out behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor((darkStatusBar ? statusBarStyle.darkColor : statusBarStyle.lightColor));
        window.setNavigationBarColor((darkNavigationBar ? navigationBarStyle.darkColor : navigationBarStyle.lightColor));
        WindowInsetsControllerCompat helper = new WindowInsetsControllerCompat(window, view);
        // The dark flags are inverted before reaching the controller, whose implementation is
        // chosen by API level (35+, 30+, older).
        helper.setAppearanceLightStatusBars(!darkStatusBar);
        helper.setAppearanceLightNavigationBars(!darkNavigationBar);
    }
}
