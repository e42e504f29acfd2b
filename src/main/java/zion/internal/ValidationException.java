/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package zion.internal;

public final class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
