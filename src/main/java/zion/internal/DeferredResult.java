/*
 * Exposes the completed value of a coroutine job. Reading it before completion raises an
 * illegal-state check, an exceptional completion rethrows its cause, and a normal completion
 * returns the unboxed state.
 */
package zion.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.JobSupportKt;

public class DeferredResult extends AbstractCompletable implements ValueProvider2 {
    @Override
    public final Object getValue() {
        Object state = getState();
        if (!(state instanceof Incomplete)) {
            if (state instanceof CompletedExceptionally) {
                // The stored cause is rethrown as-is, even if it is a checked exception, instead
                // of being wrapped.
                throw sneakyThrow(((CompletedExceptionally) state).cause);
            }
            return JobSupportKt.unboxState(state);
        }
        Checks.illegalState("This job has not completed yet");
        return null;
    }

    public DeferredResult(CoroutineContext context, boolean z) {
        super(context, z);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
