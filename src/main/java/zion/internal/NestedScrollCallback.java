package zion.internal;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

/**
 * Adds a variant of onNestedScroll that also takes a consumed array after the type.
 */
public interface NestedScrollCallback extends NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
