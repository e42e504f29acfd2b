/*
 * Runnable whose behavior depends on which constructor built it. Mode 0 closes an already open
 * cascading submenu and then opens the hovered item's submenu. Mode 1 reports the start of a
 * window insets animation and then starts the animator that drives it. The four Object slots hold
 * different types in each mode, and run casts them back.
 */
package zion.internal;

import android.animation.ValueAnimator;
import android.view.View;

public final class MenuItemRunnable implements Runnable {
    // 0: opens a hovered submenu, 1: starts an insets animation.
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Mode 0 slots: first holds menu info, which may be null, second the item, third the menu, and
     * fourth the listener whose popup field must be a CascadingMenuPopup.
     */
    public MenuItemRunnable(BufferPool hoverListener, CascadingMenuInfo menuInfo, MenuItemImpl item, MenuBuilder menu) {
        this.classId = 0;
        this.fourth = hoverListener;
        this.first = menuInfo;
        this.second = item;
        this.third = menu;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.fourth;
        Object obj4 = this.first;
        switch (i) {
            case 0:
                CascadingMenuPopup popup = (CascadingMenuPopup) ((BufferPool) obj3).popup;
                MenuItemImpl item = (MenuItemImpl) obj2;
                CascadingMenuInfo menuInfo = (CascadingMenuInfo) obj4;
                // shouldCloseImmediately is raised only for the duration of the close call, so the
                // popup's close path sees it and it is cleared afterwards.
                if (menuInfo != null) {
                    popup.shouldCloseImmediately = true;
                    menuInfo.menu.close(false);
                    popup.shouldCloseImmediately = false;
                }
                // Disabled items and items without a submenu do nothing beyond the close above;
                // otherwise performItemAction runs with flag value 4.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) obj).performItemAction(item, null, 4);
                    return;
                }
                return;
            default:
                // onStart is dispatched before the animator starts, so listeners see the start
                // before any animated update.
                WindowInsetsAnimationImpl21.dispatchOnStart((View) obj4, (WindowInsetsAnimationCompat) obj2, (BoundsCompat) obj);
                ((ValueAnimator) obj3).start();
                return;
        }
    }

    /**
     * Mode 1 slots: first holds the view, second the animation, third the bounds, and fourth the
     * ValueAnimator.
     */
    public MenuItemRunnable(View view, WindowInsetsAnimationCompat animation, BoundsCompat bounds, ValueAnimator animator) {
        this.classId = 1;
        this.first = view;
        this.second = animation;
        this.third = bounds;
        this.fourth = animator;
    }
}
