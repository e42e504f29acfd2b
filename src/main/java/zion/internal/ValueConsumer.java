package zion.internal;

/**
 * Takes a value handed to it; an implementation that is never handed one keeps the default, which throws.
 */
public interface ValueConsumer {
    default void accept(Object value) {
        throw new UnsupportedOperationException();
    }
}
