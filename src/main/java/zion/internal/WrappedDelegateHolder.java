package zion.internal;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * Platform accessibility delegate that carries the compat delegate it stands for.
 */
public class WrappedDelegateHolder extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat wrapper;

    public WrappedDelegateHolder(AccessibilityDelegateCompat wrapper) {
        this.wrapper = wrapper;
    }
}
