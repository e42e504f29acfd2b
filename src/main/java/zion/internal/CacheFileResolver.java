package zion.internal;

import android.view.View;
import android.view.ViewParent;

/** Static helpers that locate things for media views. */
public final class CacheFileResolver {
    private CacheFileResolver() {
    }

    /** The view's parent in the view tree, or null at the root. */
    public static ViewParent parentOf(View view) {
        return view.getParent();
    }
}
