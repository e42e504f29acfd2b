/*
 * Watches touches on an anchor view and, once a drag leaves the view, forwards the rest of the
 * gesture to a popup window. While not forwarding, a down queues tap and long-press callbacks. A
 * move outside the view may start forwarding, depending on the subclass's onLongPressTriggered.
 * Once forwarding, each event is mapped into the popup window's coordinates and passed on until
 * the popup stops taking it. Subclasses supply getPopup and onLongPressTriggered.
 */
package zion.internal;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TouchDelegateBase implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public h01 tapRunnable;
    public h01 longPressRunnable;
    public boolean pressed;
    public int pointerId;
    public final int[] locationBuffer = new int[2];
    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    public TouchDelegateBase(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        this.tapTimeout = tapTimeout;
        // The long-press delay is the mean of the system long-press and tap timeouts. With 400 ms
        // and 100 ms it is (400 + 100) / 2 = 250 ms, so it fires sooner than a normal long press.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Removing a runnable that is not queued has no effect, so this can run on any up, cancel or
     * exit.
     */
    public final void cancelPendingCallbacks() {
        h01 longPress = this.longPressRunnable;
        View anchor = this.view;
        if (longPress != null) {
            anchor.removeCallbacks(longPress);
        }
        h01 tap = this.tapRunnable;
        if (tap != null) {
            anchor.removeCallbacks(tap);
        }
    }

    /**
     * The base version always returns true, so onTouch stops forwarding once the popup stops
     * taking events. A subclass may override it to return false and keep forwarding.
     */
    public boolean dismissPopup() {
        rm2 popup = getPopup();
        if (popup != null && popup.a()) {
            popup.dismiss();
        }
        return true;
    }

    public abstract rm2 getPopup();

    public abstract boolean onLongPressTriggered();

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean forwarding;
        boolean wasPressed = this.pressed;
        View anchor = this.view;
        if (wasPressed) {
            boolean keepForwarding = false;
            rm2 popup = getPopup();
            // Forwarding needs a showing popup whose window is currently shown; otherwise
            // keepForwarding stays false.
            if (popup != null && popup.a()) {
                sn0 dialogWindow = popup.g();
                if (dialogWindow != null && dialogWindow.isShown()) {
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(motionEvent);
                    int[] location = this.locationBuffer;
                    // Converts from anchor to window coordinates by way of the screen: add the
                    // anchor's screen offset, then subtract the window's. For example, with the
                    // anchor at (10, 200) and the window at (0, 150), a touch at (5, 5) becomes
                    // (15, 55).
                    anchor.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(location[0], location[1]);
                    dialogWindow.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(-location[0], -location[1]);
                    boolean handled = dialogWindow.b(forwardedEvent, this.pointerId);
                    // Only the copy is offset and recycled, so the original event reaches the view
                    // system unchanged.
                    forwardedEvent.recycle();
                    int actionMasked = motionEvent.getActionMasked();
                    // forwarding goes on until the gesture is released or cancelled
                    keepForwarding = handled && actionMasked != 1 && actionMasked != 3;
                }
            }
            if (keepForwarding) {
                forwarding = true;
            } else {
                // Forwarding ends here unless dismissPopup returns false.
                forwarding = !dismissPopup();
            }
        } else {
            forwarding = false;
            if (anchor.isEnabled()) {
                int actionMasked2 = motionEvent.getActionMasked();
                // Action 0 is ACTION_DOWN. It records the first pointer and queues the tap and
                // long-press callbacks; the runnables are created once and reposted on each down.
                if (actionMasked2 == 0) {
                    this.pointerId = motionEvent.getPointerId(0);
                    if (this.tapRunnable == null) {
                        this.tapRunnable = new h01(this, 0);
                    }
                    anchor.postDelayed(this.tapRunnable, this.tapTimeout);
                    if (this.longPressRunnable == null) {
                        this.longPressRunnable = new h01(this, 1);
                    }
                    anchor.postDelayed(this.longPressRunnable, this.longPressTimeout);
                } else if (actionMasked2 == 1 || actionMasked2 == 3) {
                    // ACTION_UP (1) and ACTION_CANCEL (3) end the press, so the queued callbacks
                    // are dropped.
                    cancelPendingCallbacks();
                } else if (actionMasked2 == 2) {
                    // Action 2 is ACTION_MOVE. The tracked pointer is found by id because its
                    // index can change between events.
                    int findPointerIndex = motionEvent.findPointerIndex(this.pointerId);
                    // A move that no longer contains the tracked pointer is ignored.
                    if (findPointerIndex >= 0) {
                        float x = motionEvent.getX(findPointerIndex);
                        float y = motionEvent.getY(findPointerIndex);
                        float slop = this.touchSlop;
                        float negativeSlop = -slop;
                        // The pointer counts as inside while it is within the view's bounds
                        // widened by the touch slop on every side. With width 100 and slop 8, x
                        // from -8 up to but not including 108 is inside.
                        if (!(x >= negativeSlop && y >= negativeSlop && x < ((float) (anchor.getRight() - anchor.getLeft())) + slop && y < ((float) (anchor.getBottom() - anchor.getTop())) + slop)) {
                            cancelPendingCallbacks();
                            // Once the pointer is outside, the parent is asked not to intercept,
                            // so the rest of the gesture still reaches this listener.
                            anchor.getParent().requestDisallowInterceptTouchEvent(true);
                            if (onLongPressTriggered()) {
                                forwarding = true;
                            }
                        }
                    }
                }
            }
            // When forwarding starts, a synthetic ACTION_CANCEL is sent to the anchor so it drops
            // its own press state.
            if (forwarding) {
                long uptimeMillis = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                anchor.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.pressed = forwarding;
        // The event is consumed while forwarding, and also on the event that ends forwarding,
        // since wasPressed is still true then.
        return forwarding || wasPressed;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Detaching clears the forwarding flag and the tracked pointer, and removes the queued tap
        // callback from the view.
        this.pressed = false;
        this.pointerId = -1;
        h01 tap = this.tapRunnable;
        if (tap != null) {
            this.view.removeCallbacks(tap);
        }
    }
}
