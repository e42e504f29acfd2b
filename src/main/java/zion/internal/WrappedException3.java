/*
 * Unchecked exception that carries a message and the throwable that caused it.
 */
package zion.internal;

public final class WrappedException3 extends RuntimeException {
    public WrappedException3(String str, Throwable th) {
        super(str, th);
    }
}
