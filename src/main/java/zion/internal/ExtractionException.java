/*
 * DataSourceException subclass that passes a cause, an optional message and an integer code
 * straight to the superclass.
 */
package zion.internal;

import androidx.media3.datasource.DataSourceException;

public final class ExtractionException extends DataSourceException {

    public ExtractionException(Exception cause, int type) {
        super(cause, type);
    }

    public ExtractionException(String message, Exception cause, int type) {
        super(message, cause, type);
    }
}
