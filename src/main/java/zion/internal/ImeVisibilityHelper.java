/*
 * Hides and shows the soft keyboard for a view through its WindowInsetsController, and falls back
 * to the KeyboardControllerImpl behaviour when there is no view or no controller.
 */
package zion.internal;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityHelper extends KeyboardControllerImpl {
    public View view;

    /**
     * Hiding: a listener built on an AtomicBoolean is added before and removed after a
     * hideSoftInputFromWindow call, which runs only if the flag is still false. controller.hide
     * then hides the IME insets. Without a view or controller, the superclass r() runs instead.
     */
    @Override
    public final void r() {
        WindowInsetsController controller;
        View view = this.view;
        if (view != null) {
            controller = view.getWindowInsetsController();
        } else {
            controller = null;
        }
        if (controller != null) {
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            mo2 listener = new mo2(atomicBoolean);
            controller.addOnControllableInsetsChangedListener(listener);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            controller.removeOnControllableInsetsChangedListener(listener);
            controller.hide(WindowInsets.Type.ime());
        } else {
            super.r();
        }
    }

    /**
     * Showing: below API level 33, isActive is queried and its result is discarded. A controller,
     * if there is one, shows the IME insets. super.z() runs in every case, whereas r() calls its
     * superclass only as a fallback.
     */
    @Override
    public final void z() {
        WindowInsetsController controller;
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
        }
        if (view != null) {
            controller = view.getWindowInsetsController();
        } else {
            controller = null;
        }
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
        }
        super.z();
    }

    public ImeVisibilityHelper(Object obj) {
        super(obj);
    }
}
