/*
 * Returns an AnimatorSet's total duration through one shared instance; the getClass call throws on
 * a null set first.
 */
package zion.internal;

import android.animation.AnimatorSet;

public final class AnimatorSetDurationHelper {
    public static final AnimatorSetDurationHelper INSTANCE = new AnimatorSetDurationHelper();

    public final long getTotalDuration(AnimatorSet animatorSet) {
        animatorSet.getClass();
        return animatorSet.getTotalDuration();
    }
}
