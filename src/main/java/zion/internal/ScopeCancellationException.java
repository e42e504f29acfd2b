package zion.internal;

import java.util.concurrent.CancellationException;

public final class ScopeCancellationException extends CancellationException {
    /**
     * Transient, so the scope is left out if the exception is serialized.
     */
    public final transient td1 scope;

    public ScopeCancellationException(String str, iy2 coroutine) {
        super(str);
        this.scope = coroutine;
    }
}
