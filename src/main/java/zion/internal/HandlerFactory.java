/*
 * Creates an Android Handler bound to the given looper and callback and returns it wrapped in a
 * HandlerWrapper; DEFAULT is a shared instance.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    public static final HandlerFactory DEFAULT = new HandlerFactory();

    public final HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        Handler handler = new Handler(looper, callback);
        return new HandlerWrapper(handler);
    }
}
