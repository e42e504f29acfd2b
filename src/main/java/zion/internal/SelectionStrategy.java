package zion.internal;

/**
 * Reports whether it applies to a pool and what it selects from it.
 */
public abstract class SelectionStrategy {
    public abstract boolean matches(SlotPool slotPool);

    public abstract Continuation2[] select(SlotPool slotPool);
}
