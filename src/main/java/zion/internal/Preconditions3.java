package zion.internal;

import java.util.ConcurrentModificationException;

/**
 * Static helpers that reject an illegal argument or a concurrent modification.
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

    /**
     * Always throws ConcurrentModificationException.
     */
    public static void onConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * Always throws IllegalArgumentException with the message, as a failed argument check does.
     */
    public static void checkArgument(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /** Always throws ConcurrentModificationException. */
    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /** Always throws IllegalArgumentException with the message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
