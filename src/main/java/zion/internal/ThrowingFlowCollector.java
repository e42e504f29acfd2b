/*
 * FlowCollector that fails on every emit by rethrowing the throwable it was built with, whether it
 * is checked or not.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingFlowCollector implements FlowCollector {

    public final Throwable cause;

    public ThrowingFlowCollector(Throwable th) {
        this.cause = th;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        throw sneakyThrow(this.cause);
    }

    // Rethrows any throwable without declaring it, as emit has no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates with its own
        // type; a null cause makes throw raise NullPointerException instead.
        throw (T) thrown;
    }
}
