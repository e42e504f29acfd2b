/*
 * A MediaNetworkException that passes its message, IOException cause and integer code unchanged to
 * the superclass.
 */
package zion.internal;

import java.io.IOException;

public final class ParseIOException extends MediaNetworkException {
    public ParseIOException(String message, IOException iOException, int i) {
        super(message, iOException, i);
    }
}
