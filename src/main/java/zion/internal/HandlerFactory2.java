/*
 * Creates a Handler on the given Looper through Handler.createAsync, whose messages are not held
 * back by synchronization barriers.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory2 {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
