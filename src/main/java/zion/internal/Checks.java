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
        Preconditions2.checkArgument(expression);
    }

    /**
     * Throws IllegalArgumentException with the message when expression is false.
     */
    public static void checkArgument(boolean expression, Object message) {
        Preconditions2.checkArgument(expression, message);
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

    /**
     * Always throws IllegalArgumentException with the message.
     */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
