package zion.internal;

/**
 * Static argument and state checks.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws IllegalArgumentException when expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws IllegalArgumentException with the message when expression is false.
     */
    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Always throws IllegalStateException.
     */
    public static void illegalState() {
        throw new IllegalStateException();
    }

    /**
     * Always throws IllegalStateException with the message.
     */
    public static void illegalState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
