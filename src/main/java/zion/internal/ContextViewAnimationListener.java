/*
 * Tracks an animation on an ActionBarContextView through start, stop and release callbacks, which
 * share the canceled flag to decide whether the final visibility update runs.
 */
package zion.internal;

import androidx.appcompat.widget.ActionBarContextView;

public final class ContextViewAnimationListener implements LifecycleCallbacks {
    public int visibility;
    public final ActionBarContextView contextView;
    public boolean canceled;

    public ContextViewAnimationListener(ActionBarContextView contextView) {
        this.contextView = contextView;
        canceled = false;
    }

    @Override
    public final void start() {
        canceled = true;
    }

    @Override
    public final void stop() {
        ActionBarContextView view = contextView;
        ActionBarContextView.a(view);
        canceled = false;
    }

    @Override
    public final void release() {
        // Between start and stop the flag is true, so a release in that window leaves the view
        // untouched.
        if (canceled) {
            return;
        }

        contextView.j = null;
        ActionBarContextView.b(contextView, visibility);
    }
}
