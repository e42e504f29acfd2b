package zion.internal;

/** Rethrows a checked failure of a reflective call as an unchecked RuntimeException. */
public final class ExceptionHandler {
    private ExceptionHandler() {
    }

    public static void handle(Throwable error) {
        throw new RuntimeException(error);
    }
}
