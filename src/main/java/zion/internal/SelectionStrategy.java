package zion.internal;

import kotlin.coroutines.Continuation;

/**
 * Reports whether it applies to a pool and what it selects from it.
 */
public abstract class SelectionStrategy {
    public abstract boolean matches(SlotPool slotPool);

    public abstract Continuation[] select(SlotPool slotPool);
}
