/*
 * Checked exception built from either a message or a cause.
 */
package zion.internal;

public final class WrappedException2 extends Exception {
    /**
     * An instance already of this type comes back as is, so wrapping twice never nests; any other
     * exception becomes the cause of a new one.
     */
    public static WrappedException2 wrap(Exception exc) {
        return exc instanceof WrappedException2 ? (WrappedException2) exc : new WrappedException2(exc);
    }

    public WrappedException2(String str) {
        super(str);
    }

    public WrappedException2(Throwable th) {
        super(th);
    }
}
