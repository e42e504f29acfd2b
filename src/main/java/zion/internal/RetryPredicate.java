/*
 * Coroutine resumer whose handleChildFailure treats a child's CancellationException as handled
 * without cancelling. Any other failure goes to cancelWith, whose result it returns.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;

public final class RetryPredicate extends CoroutineResumer {
    public RetryPredicate(CoroutineContext job, Continuation actual) {
        super(job, actual);
    }

    @Override
    public final boolean handleChildFailure(Throwable th) {
        if (th instanceof CancellationException) {
            return true;
        }
        return cancelWith(th);
    }
}
