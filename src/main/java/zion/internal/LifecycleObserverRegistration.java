/*
 * Pairs a Lifecycle with an observer and subscribes the observer in the constructor, so creating
 * an instance already attaches it to lifecycle events.
 */
package zion.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class LifecycleObserverRegistration {
    public final Lifecycle lifecycle;
    /**
     * Not final, but assigning a new value does not change which observer is attached to the
     * lifecycle.
     */
    public LifecycleEventObserver observer;

    public LifecycleObserverRegistration(Lifecycle lifecycle, LifecycleEventObserver observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
        lifecycle.addObserver(observer);
    }
}
