/*
 * An animator update listener with two modes, chosen by constructor. One mode logs each animated
 * float and copies it to a ScreenFlashView's alpha. The other invalidates the parent of the view
 * inside a FlashHolder's content on every frame.
 */
package zion.internal;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.camera.core.Logger;
import androidx.camera.view.ScreenFlashView;

public final class FlashAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set to 0 by the ScreenFlashView constructor and 1 by the FlashHolder constructor; the switch
     * treats any non-zero value as the holder case.
     */
    public final int kind;

    public final Object target;

    public FlashAnimationListener(FlashHolder flashHolder, View view) {
        this.kind = 1;
        this.target = flashHolder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Logger.d("ScreenFlashView", "animateToFullOpacity: value = " + (Float) valueAnimator.getAnimatedValue());
                ((ScreenFlashView) obj).setAlpha((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                ((View) ((FlashContent) ((FlashHolder) obj).content).view.getParent()).invalidate();
                return;
        }
    }

    public FlashAnimationListener(ScreenFlashView screenFlashView) {
        this.kind = 0;
        this.target = screenFlashView;
    }
}
