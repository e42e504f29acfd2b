/*
 * Static helpers around the Android back-invocation API: find a view's dispatcher, wrap a Runnable
 * as a callback, and register or unregister it. The register and unregister helpers take Object
 * and cast, so callers must pass an OnBackInvokedDispatcher and an OnBackInvokedCallback.
 */
package zion.internal;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackDispatcherHelper {
    public static OnBackInvokedDispatcher getBackDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback createBackCallback(Runnable runnable) {
        // A null runnable fails here at creation time rather than later, when back is dispatched.
        Objects.requireNonNull(runnable);
        return new RunnableBackCallback(runnable, 2);
    }

    /**
     * Registers at a fixed priority of 1000000; the same callback object must later go to
     * unregisterCallback to remove it.
     */
    public static void registerCallback(
            Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj)
                .registerOnBackInvokedCallback(
                1000000, (OnBackInvokedCallback) obj2);
    }

    public static void unregisterCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj)
                .unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
