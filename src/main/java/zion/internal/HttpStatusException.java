/*
 * An IOException that keeps an HTTP status code alongside the cause it wraps.
 */
package zion.internal;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int i, Throwable th) {
        super(th);
        this.statusCode = i;
    }
}
