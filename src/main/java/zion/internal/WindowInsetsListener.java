package zion.internal;

import android.view.View;

public interface WindowInsetsListener {
    /**
     * Called with the view and its current insets, and returns insets of the same type.
     */
    fa0 onApplyInsets(View view, fa0 insets);
}
