/*
 * A ContextualRuntimeException that passes its category and message straight to the parent
 * constructor.
 */
package zion.internal;

public final class NamedDataException extends ContextualRuntimeException {
    public NamedDataException(ErrorCategory errorCategory, String str) {
        super(errorCategory, str);
    }
}
