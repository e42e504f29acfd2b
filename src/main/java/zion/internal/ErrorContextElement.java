/*
 * Wraps a coroutine context together with a throwable. fold, get, minusKey and plus each forward
 * unchanged to the wrapped context, so lookups behave exactly as on that context while the
 * exception is kept alongside it.
 */
package zion.internal;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

public final class ErrorContextElement implements CoroutineContext {

    public final CoroutineContext delegate;

    public final Throwable exception;

    public ErrorContextElement(CoroutineContext job2, Throwable th) {
        this.delegate = job2;
        this.exception = th;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return this.delegate.fold(obj, operation);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    /**
     * The delegate's result is returned as is, so the combined context no longer includes this
     * wrapper or its exception.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext job2) {
        return this.delegate.plus(job2);
    }
}
