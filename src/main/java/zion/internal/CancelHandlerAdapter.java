/*
 * Adapts one of three target kinds to a coroutine CancelHandler, chosen by the switching code
 * given at construction: 0 for a ScheduledFuture, 1 for a Function1, and any other value for a
 * DisposableHandle. The target is cast on every call, so it must match the code or a
 * ClassCastException follows.
 */
package zion.internal;

import java.util.concurrent.ScheduledFuture;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DisposableHandle;

/**
 * Cancel handler that, depending on {@link #switching}, cancels a scheduled future,
 * invokes a user supplied callback or disposes a handle.
 */
public final class CancelHandlerAdapter implements CancelHandler {
    public final int switching;
    public final Object target;

    public CancelHandlerAdapter(Object target, int id) {
        this.switching = id;
        this.target = target;

    }
    @Override
    public final void invoke(Throwable throwable) {
        switch (this.switching) {
            case 0: {
                ((ScheduledFuture) target).cancel(false);
                break;
            }
            case 1: {
                ((Function1) target).invoke(throwable);
                break;
            }
            default: {
                ((DisposableHandle) target).dispose();
            }
        }


    }

    @Override
    public final String toString() {
        switch (this.switching) {
            case 0: {
                return "CancelFutureOnCancel[" + (ScheduledFuture) target + ']';

            }
            case 1: {
                return "CancelHandler.UserSupplied[" + ((Function1) target).getClass().getSimpleName() + '@' + Preconditions2.hexAddress(this) + ']';
            }
            default: {
                return "DisposeOnCancel[" + (DisposableHandle) target + ']';
            }
        }

    }
}
