/*
 * A ParserException with a message; the one-argument form passes a null cause, false and 1 to the
 * superclass.
 */
package zion.internal;

public final class DecodeException extends ParserException {
    public DecodeException(String string) {
        super(string, null, false, 1);
    }
    public DecodeException(String string, Throwable throwable, boolean b, int i) {
        super(string, throwable, b, i);
    }
}
