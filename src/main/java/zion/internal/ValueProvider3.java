package zion.internal;

/**
 * Supplies one untyped value on demand, taking no arguments.
 */
public interface ValueProvider3 {
    Object get();
}
