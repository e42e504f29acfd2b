package zion.internal;

/** A state that tells whether its event was consumed. */
public interface ConsumptionState {
    boolean isConsumed();
}
