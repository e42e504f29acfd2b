/*
 * Drives a view change with an AnimatorSet loaded from an EffectSpec, inside a container
 * ViewGroup. onTransitionEnd loads the animator, attaches a listener and targets the holder's
 * view. The other three methods read the animator stored there: exit starts it, onTransitionStart
 * seeks it to a back-gesture progress on API 34 and up, and enter reverses or ends it. When no
 * animator was loaded, each of those three methods completes the effect on the holder at once.
 */
package zion.internal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class AnimatorEffect extends ViewTransition {
    /**
     * Null until onTransitionEnd runs, and still null when the spec is skipped or yields no
     * animation.
     */
    public AnimatorSet animator;
    public final EffectSpec effect;

    public AnimatorEffect(EffectSpec effectSpec) {
        this.effect = effectSpec;
    }

    @Override
    public final void onTransitionEnd(ViewGroup viewGroup) {
        viewGroup.getClass();
        // A skipped spec leaves animator unset, so later calls complete the effect immediately.
        boolean skip = this.effect.shouldSkip();
        if (skip) {
            return;
        }
        Context context = viewGroup.getContext();
        context.getClass();
        FormatHolder formatHolder = this.effect.loadAnimation(context);
        this.animator = formatHolder != null ? (AnimatorSet) formatHolder.value : null;
        ViewHolderInfo viewHolderInfo = (ViewHolderInfo) this.effect.holder;
        View view = viewHolderInfo.category.mView;
        // True only when the holder's operationType is 3; the listener receives it together with
        // the view.
        boolean removing = viewHolderInfo.operationType == 3;
        // startViewTransition keeps the view attached to the container while it animates, even if
        // it is removed meanwhile; it is called even when no animator was loaded.
        viewGroup.startViewTransition(view);
        Animator animator = this.animator;
        if (animator != null) {
            animator.addListener(new AnimatorEffectListener(viewGroup, view, removing, viewHolderInfo, this));
        }
        Animator animator2 = this.animator;
        if (animator2 != null) {
            animator2.setTarget(view);
        }
    }

    @Override
    public final void onTransitionStart(BackProgressEvent backProgressEvent, ViewGroup viewGroup) {
        backProgressEvent.getClass();
        viewGroup.getClass();
        AnimatorSet animatorSet = this.animator;
        ViewHolderInfo viewHolderInfo = (ViewHolderInfo) this.effect.holder;
        if (animatorSet == null) {
            viewHolderInfo.completeEffect(this);
            return;
        }
        // Seeking happens only on API 34 and up, and only while the holder's category is marked as
        // transitioning; otherwise this call changes nothing.
        if (Build.VERSION.SDK_INT >= 34) {
            ErrorCategory errorCategory = viewHolderInfo.category;
            if (errorCategory.mTransitioning) {
                if (LogGate.isLoggable(2)) {
                    viewHolderInfo.toString();
                }
                long totalDuration = AnimatorSetDurationHelper.INSTANCE.getTotalDuration(animatorSet);
                // Example: progress 0.5 of 300 ms gives 150, progress 0 gives 1, and progress 1.0
                // gives 299.
                long value = (long) (backProgressEvent.progress * totalDuration);
                // Keep the seek position strictly inside the animation.
                long playTime = value != 0 ? value : 1L;
                if (playTime == totalDuration) {
                    playTime = totalDuration - 1;
                }
                if (LogGate.isLoggable(2)) {
                    animatorSet.toString();
                    viewHolderInfo.toString();
                }
                AnimatorSetPlayback.INSTANCE.setCurrentPlayTime(animatorSet, playTime);
            }
        }
    }

    @Override
    public final void enter(ViewGroup viewGroup) {
        viewGroup.getClass();
        AnimatorSet animatorSet = this.animator;
        ViewHolderInfo viewHolderInfo = (ViewHolderInfo) this.effect.holder;
        if (animatorSet == null) {
            viewHolderInfo.completeEffect(this);
            return;
        }
        // A holder that is still animating plays the set backwards from where it is; otherwise the
        // set jumps to its end state.
        if (viewHolderInfo.animating) {
            AnimatorSetPlayback.INSTANCE.reverse(animatorSet);
        } else {
            animatorSet.end();
        }
        if (LogGate.isLoggable(2)) {
            viewHolderInfo.toString();
        }
    }

    @Override
    public final void exit(ViewGroup viewGroup) {
        viewGroup.getClass();
        ViewHolderInfo viewHolderInfo = (ViewHolderInfo) this.effect.holder;
        AnimatorSet animatorSet = this.animator;
        if (animatorSet == null) {
            viewHolderInfo.completeEffect(this);
        } else {
            animatorSet.start();
            if (LogGate.isLoggable(2)) {
                Objects.toString(viewHolderInfo);
            }
        }
    }
}
