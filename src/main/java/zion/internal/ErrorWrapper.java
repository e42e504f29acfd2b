/*
 * DataSourceException subclass that passes the cause and integer reason straight to its parent
 * constructor.
 */
package zion.internal;

import androidx.media3.datasource.DataSourceException;

public final class ErrorWrapper extends DataSourceException {
    public ErrorWrapper(Exception exc, int i) {
        super(exc, i);
    }
}
