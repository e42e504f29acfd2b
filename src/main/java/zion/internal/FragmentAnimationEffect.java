/*
 * Runs a fragment view's Animation as a transition effect and tells the operation when the effect
 * is done. enter stops any running animation on the view and completes the effect at once. exit
 * either completes right away or starts the animation. When the operation's finalState is 1, exit
 * leaves completion to an AnimationEndListener.
 */
package zion.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class FragmentAnimationEffect extends ViewTransition {
    public final AnimationInfo animationInfo;

    public FragmentAnimationEffect(AnimationInfo animationInfo) {
        this.animationInfo = animationInfo;
    }

    @Override
    public final void enter(ViewGroup container) {
        // Calling getClass() here only forces a NullPointerException for a null container.
        container.getClass();
        ViewHolderInfo operation = (ViewHolderInfo) this.animationInfo.operation;
        View view = operation.fragment.mView;
        view.clearAnimation();
        container.endViewTransition(view);
        operation.completeEffect(this);
        if (TransitionManager.isLoggingEnabled(2)) {
            operation.toString();
        }
    }

    @Override
    public final void exit(ViewGroup container) {
        container.getClass();
        AnimationInfo info = this.animationInfo;
        ViewHolderInfo operation = (ViewHolderInfo) info.operation;
        // With no visibility change there is nothing to animate, so the effect completes without
        // starting an animation.
        if (info.isVisibilityUnchanged()) {
            operation.completeEffect(this);
            return;
        }
        Context context = container.getContext();
        View view = operation.fragment.mView;
        context.getClass();
        FormatHolder holder = info.getAnimation(context);
        if (holder == null) {
            ErrorUtils.illegalState("Required value was null.");
            return;
        }
        Animation animation = (Animation) holder.animation;
        if (animation == null) {
            ErrorUtils.illegalState("Required value was null.");
            return;
        }
        // For any other final state the animation starts and the effect completes immediately,
        // without waiting for the animation to end.
        if (operation.finalState != 1) {
            view.startAnimation(animation);
            operation.completeEffect(this);
            return;
        }
        // Keep the view attached until the exit animation ends
        container.startViewTransition(view);
        Animation wrapped = new EndViewTransitionAnimation(animation, container, view);
        wrapped.setAnimationListener(new AnimationEndListener(operation, container, view, this));
        view.startAnimation(wrapped);
        if (TransitionManager.isLoggingEnabled(2)) {
            operation.toString();
        }
    }
}
