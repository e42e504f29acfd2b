/*
 * Mutable holder that pairs an arbitrary value with a ViewModelStore; both public fields start as
 * null.
 */
package zion.internal;

import androidx.lifecycle.ViewModelStore;

public final class ViewModelHolder {
    public Object value;
    public ViewModelStore viewModelStore;
}
