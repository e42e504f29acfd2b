/*
 * Thread helpers: a lock object, a volatile slot for a Handler, a fixed pool of four threads for
 * disk work, a main-thread check, and a factory for asynchronous Handlers that works on all API
 * levels.
 */
package zion.internal;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerThreadHelper {

    public final Object lock = new Object();

    public volatile Handler mainHandler;

    public final ExecutorService diskExecutor = Executors.newFixedThreadPool(4, new NamedThreadFactory2(0));

    public final boolean isMainThread() {
        // True only when the calling thread is the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Handler createAsync(Looper looper) {
        // Handler.createAsync is public from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        // Older API levels: reach the (Looper, Callback, boolean) constructor reflectively
        try {
            // Passing true as the async flag lets this handler's messages bypass sync barriers; if
            // reflection fails, a plain synchronous Handler on the same looper is returned
            // instead.
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
