/*
 * Makes a window draw edge to edge. The decor stops fitting system windows, both system bars
 * become transparent, and each bar's icon appearance follows its own dark-content flag.
 */
package zion.internal;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class EdgeToEdgeImpl extends WindowStyler {
    @Override
    public void applySystemBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDarkContentEnabled, boolean navigationBarDarkContentEnabled) {
        // Null-checks every argument before the window is touched.
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        // Lets content extend under the system bars. Without it, the transparent bar colours below
        // would not reveal app content.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        ApiCompat2.disableStatusBarContrast(window);
        ApiCompat2.enforceNavigationBarContrast(window);
        // WindowInsetsControllerCompat picks its implementation by API level (35 and above, 30 and
        // above, older).
        WindowInsetsControllerCompat impl = new WindowInsetsControllerCompat(window, view);
        // Inverted: when the dark-content flag is true, light bar appearance is turned off, and
        // the reverse.
        impl.setAppearanceLightStatusBars(!statusBarDarkContentEnabled);
        impl.setAppearanceLightNavigationBars(!navigationBarDarkContentEnabled);
    }
}
