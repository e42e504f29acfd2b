package zion.internal;

public final class ScopeCoroutine extends ErrorReportingHandler {
    public final Continuation2 continuation;

    public ScopeCoroutine(Job2 context, Function2 block) {
        super(context, false);
        // The continuation is created unintercepted here. It is only started in onStart.
        this.continuation = Preconditions2.createUnintercepted(this, this, block);
    }

    @Override
    public final void onStart() {
        Continuation2 continuation = this.continuation;
        try {
            Continuation2 intercepted = Preconditions2.intercepted(continuation);
            FileBytes.resumeCancellableWith(UnitValue.INSTANCE, intercepted);
        } catch (Throwable th) {
            resumeWith(new FailureResult(th));
            throw th;
        }
    }
}
