package zion.internal;

/**
 * Static helper that rejects an illegal argument.
 */
public final class Preconditions3 {
    private Preconditions3() {
    }

    /**
     * Always throws IllegalArgumentException with the message.
     */
    public static void fail(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }
}
