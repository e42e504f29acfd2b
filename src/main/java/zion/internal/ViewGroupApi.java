package zion.internal;

import android.view.ViewGroup;

/**
 * ViewGroup calls public from API 29. Before that the method is hidden; the caller catches
 * NoSuchMethodError where it is missing.
 */
public final class ViewGroupApi {
    private ViewGroupApi() {
    }

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
