package zion.internal;

/**
 * Listener type that a ValueHolder event is delivered to.
 */
public interface ConsumedValue {
}
