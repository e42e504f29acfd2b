/*
 * Unchecked Android runtime exception that carries only a message and cannot be subclassed.
 */
package zion.internal;

import android.util.AndroidRuntimeException;

public final class AppRuntimeException extends AndroidRuntimeException {
    public AppRuntimeException(String str) {
        super(str);
    }
}
