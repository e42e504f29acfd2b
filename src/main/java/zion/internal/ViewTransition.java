/*
 * Base for transitions whose subclasses define enter and exit on a ViewGroup; by default the start
 * and end hooks only null-check their arguments.
 */
package zion.internal;

import android.view.ViewGroup;

public abstract class ViewTransition {
    public boolean isReversed;
    public boolean isVisible;

    public boolean isAnimatorEffect() {
        // True only for instances of AnimatorEffect, tested with instanceof.
        return this instanceof AnimatorEffect;
    }

    public abstract void enter(ViewGroup viewGroup);

    public abstract void exit(ViewGroup viewGroup);

    public void onTransitionEnd(ViewGroup viewGroup) {
        viewGroup.getClass();
    }

    public void onTransitionStart(BackEventData backEventData, ViewGroup viewGroup) {
        backEventData.getClass();
        viewGroup.getClass();
    }
}
