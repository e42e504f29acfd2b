package zion.internal;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

/**
 * Static helpers that read, install and announce a view's accessibility delegate.
 */
public final class AutofillHelper2 {
    private AutofillHelper2() {
    }

    /**
     * Before API 29 the delegate is read from the view's private field; null when it cannot be read.
     */
    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return view.getAccessibilityDelegate();
        }
        try {
            Field field = View.class.getDeclaredField("mAccessibilityDelegate");
            field.setAccessible(true);
            Object delegate = field.get(view);
            return delegate instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) delegate : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Sets the listener that receives content (paste, drag and drop, keyboard media) of the given MIME types on
     * view; a null listener removes it (ViewCompat.setOnReceiveContentListener).
     */
    public static void applyAutofillHints(View view, String[] mimeTypes, WindowInsetsListener listener) {
        ViewCompat.setOnReceiveContentListener(view, mimeTypes, listener == null ? null : listener::onApplyInsets);
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }

    /**
     * Tells the view's parent that its accessibility state changed, only while accessibility is on.
     */
    public static void notifyAccessibilityStateChanged(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            try {
                parent.notifySubtreeAccessibilityStateChanged(view, view, changeType);
            } catch (AbstractMethodError e) {
                // A parent that does not implement the call is skipped.
            }
        }
    }
}
