/*
 * An exception built from a message, passing 0 as the second constructor argument to
 * BaseException.
 */
package zion.internal;

public final class MessageHolder extends BaseException {
    public MessageHolder(String str) {
        super(str, 0);
    }
}
