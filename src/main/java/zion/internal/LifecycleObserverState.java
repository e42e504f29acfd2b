/*
 * A mutable record pairing an owner with a command code, current and target lifecycle states, a
 * saved-state flag and four animation ints. Both value constructors start both states at RESUMED.
 */
package zion.internal;

import androidx.lifecycle.Lifecycle;

public final class LifecycleObserverState {
    public ErrorCategory owner;
    public Lifecycle.State currentState;
    public Lifecycle.State targetState;
    public boolean hasSavedState;
    public int command;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    public LifecycleObserverState(ErrorCategory errorCategory, int command) {
        this.command = command;
        this.owner = errorCategory;
        this.hasSavedState = false;
        this.targetState = this.currentState = Lifecycle.State.RESUMED;
    }

    /**
     * Same as the two-argument form, except that hasSavedState starts true.
     */
    public LifecycleObserverState(ErrorCategory errorCategory, int command, int extra) {
        this.command = command;
        this.owner = errorCategory;
        this.hasSavedState = true;
        this.targetState = this.currentState = Lifecycle.State.RESUMED;
    }

    /**
     * Leaves every field at its Java default, so both lifecycle states are null and the animation
     * ints are 0 until set.
     */
    public LifecycleObserverState() {
    }
}
