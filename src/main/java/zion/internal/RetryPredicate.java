package zion.internal;

import kotlin.coroutines.Continuation;

public final class RetryPredicate extends CoroutineResumer {
    public RetryPredicate(Job2 job, Continuation actual) {
        super(job, actual);
    }

    @Override
    public final boolean handleChildFailure(Throwable th) {
        if (th instanceof CancellationError) {
            return true;
        }
        return cancelWith(th);
    }
}
