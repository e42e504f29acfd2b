package zion.internal;

import android.view.KeyEvent;

/**
 * Gives access to the superclass key-event dispatch.
 */
public interface KeyDispatchOwner {
    boolean superDispatchKeyEvent(KeyEvent event);
}
