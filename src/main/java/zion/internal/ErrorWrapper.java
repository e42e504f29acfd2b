package zion.internal;

/**
 * Adds no state; the exception and code go straight to the superclass.
 */
public final class ErrorWrapper extends HttpStatusException2 {
    public ErrorWrapper(Exception exc, int i) {
        super(exc, i);
    }
}
