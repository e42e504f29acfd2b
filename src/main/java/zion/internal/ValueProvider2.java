package zion.internal;

/**
 * Supplies a single value through getValue.
 */
public interface ValueProvider2 extends Provider4 {
    Object getValue();
}
