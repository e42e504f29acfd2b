/*
 * An IllegalArgumentException subtype for media parsing failures, with or without a cause.
 */
package zion.internal;

public final class MediaParseException extends IllegalArgumentException {

    public MediaParseException(String str) {
        super(str);
    }

    public MediaParseException(String str, Throwable th) {
        super(str, th);
    }
}
