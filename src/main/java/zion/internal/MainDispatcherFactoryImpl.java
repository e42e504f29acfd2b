/*
 * Supplies the kotlinx.coroutines Main dispatcher as a HandlerContext over a Handler on the
 * Android main looper. The coroutines library chooses among available factories by load priority.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {

    /**
     * Ignores the list of other factories it is given and passes null as the dispatcher name.
     */
    @Override // kotlinx.coroutines.internal.MainDispatcherFactory
    public final MainCoroutineDispatcher createDispatcher(List list) {
        return new HandlerContext(new Handler(Looper.getMainLooper()), null);
    }

    /**
     * Fixed priority of 0.
     */
    @Override // kotlinx.coroutines.internal.MainDispatcherFactory
    public final int getLoadPriority() {
        return 0;
    }

    /**
     * Returns null, so no extra hint is added when creating the dispatcher fails.
     */
    @Override // kotlinx.coroutines.internal.MainDispatcherFactory
    public final String hintOnError() {
        return null;
    }
}
