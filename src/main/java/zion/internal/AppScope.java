/*
 * Holds one process-wide coroutine scope running on IoDispatcher.dispatcher and starts a single
 * background task in it.
 */
package zion.internal;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CompletableJob;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppScope {
    public static final CoroutineScope scope;
    public static final AtomicBoolean started;

    static {
        CompletableJob scopeContext = Decoder2.create();
        CoroutineDispatcher defaultDispatcher = ThemeDefaults.defaultStyle;
        scope = ResultUtils.toScope(LogUtils.createScope(scopeContext, IoDispatcher.dispatcher));
        started = new AtomicBoolean(false);
    }

    public static void initialize(Context ctx) {
        // compareAndSet lets only the first caller launch the task; later or concurrent calls
        // return at once.
        if (!started.compareAndSet(false, true)) return;

        // The task gets the application context rather than ctx, since the scope is not tied to
        // the caller.
        Context appContext = ctx.getApplicationContext();

        CoroutineUtils.launch(
                scope,
                null, null,
                new TaskCoroutine(appContext, null),
                3
        );
    }
}
