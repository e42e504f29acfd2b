/*
 * Picks the keyboard controller by SDK level: API 30 and above gets an ImeVisibilityHelper with
 * its view field set, lower levels a KeyboardControllerImpl.
 */
package zion.internal;

import android.os.Build;
import android.view.View;

public final class ViewInsetsController {
    public final KeyboardControllerImpl impl;

    public ViewInsetsController(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            ImeVisibilityHelper helper = new ImeVisibilityHelper(view);
            helper.view = view;
            this.impl = helper;
            return;
        }
        this.impl = new KeyboardControllerImpl(view);
    }
}
