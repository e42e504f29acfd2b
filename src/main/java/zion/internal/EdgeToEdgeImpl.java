package zion.internal;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class EdgeToEdgeImpl extends WindowStyler {
    @Override
    public void applySystemBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDarkContentEnabled, boolean navigationBarDarkContentEnabled) {
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        WindowCompatHelper.setDecorFitsSystemWindows(window, false);
        // Color 0 makes both bars transparent, so content drawn behind them shows through.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        ApiCompat2.disableStatusBarContrast(window);
        ApiCompat2.enforceNavigationBarContrast(window);
        boolean z = Build.VERSION.SDK_INT >= 35;
        // API 35 and above and API 30 and above each get their own implementation. Older versions
        // use the legacy one.
        MediaPushHelper impl = z ? new EdgeToEdgeApi35(window) : Build.VERSION.SDK_INT >= 30 ? new EdgeToEdgeApi30(window) : new EdgeToEdgeLegacy(window);
        // Both flags are inverted before they are passed on.
        impl.onActiveChanged(!statusBarDarkContentEnabled);
        impl.onStateChanged(!navigationBarDarkContentEnabled);
    }
}
