/*
 * Static Android helpers: a no-op warmUp, a factory for a DelegateLastClassLoader over a dex path,
 * and a pass-through that reports a virtual child's visibility change to an AutofillManager.
 */
package zion.internal;

import android.view.View;
import android.view.autofill.AutofillManager;

import dalvik.system.DelegateLastClassLoader;

public abstract class AutofillHelper {
    public static void warmUp() {
        // no-op
    }

    /**
     * DelegateLastClassLoader looks in its own dex path before asking the parent, which reverses
     * the usual parent-first order.
     */
    public static DelegateLastClassLoader createClassLoader(String dexPath, ClassLoader parent) {
        DelegateLastClassLoader loader = new DelegateLastClassLoader(dexPath, parent);
        return loader;
    }

    public static void notifyViewVisibility(View view, AutofillManager autofillManager, int virtualChildId, boolean isVisible) {
        autofillManager.notifyViewVisibilityChanged(view, virtualChildId, isVisible);
    }
}
