/*
 * Animator listener adapter that holds a ViewBounds; the shown class overrides none of the adapter
 * callbacks.
 */
package zion.internal;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsListener extends AnimatorListenerAdapter {
    private final ViewBounds mViewBounds;

    public ViewBoundsListener(ViewBounds viewBounds) {
        this.mViewBounds = viewBounds;
    }
}
