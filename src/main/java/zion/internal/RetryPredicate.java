package zion.internal;

public final class RetryPredicate extends CoroutineResumer {
    public RetryPredicate(Job2 job, Continuation2 actual) {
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
