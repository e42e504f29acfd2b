package zion.internal;

/**
 * Runtime exception that carries an error category with its message.
 */
public abstract class ContextualRuntimeException extends RuntimeException {
    public final ErrorCategory reason;

    public ContextualRuntimeException(ErrorCategory reason, String message) {
        super(message);
        this.reason = reason;
    }
}
