package zion.internal;

import kotlin.jvm.functions.Function2;

/**
 * Every context operation goes to delegate, and exception is only carried. plus and minusKey
 * return delegate's results, not another wrapper.
 */
public final class ErrorContextElement implements Job2 {

    public final Job2 delegate;

    public final Throwable exception;

    public ErrorContextElement(Job2 job2, Throwable th) {
        this.delegate = job2;
        this.exception = th;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return this.delegate.fold(obj, operation);
    }

    @Override
    public final KeyedContextElement get(lb0 key) {
        return this.delegate.get(key);
    }

    @Override
    public final Job2 minusKey(lb0 key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final Job2 plus(Job2 job2) {
        return this.delegate.plus(job2);
    }
}
