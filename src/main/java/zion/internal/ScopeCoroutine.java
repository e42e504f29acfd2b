/*
 * Coroutine whose body is turned into a continuation once, in the constructor, and started by
 * onStart, which intercepts that continuation and resumes it with Unit.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

public final class ScopeCoroutine extends ErrorReportingHandler {
    public final Continuation continuation;

    public ScopeCoroutine(CoroutineContext context, Function2 block) {
        super(context, false);
        this.continuation = Preconditions2.createUnintercepted(this, this, block);
    }

    @Override
    public final void onStart() {
        Continuation continuation = this.continuation;
        try {
            Continuation intercepted = Preconditions2.intercepted(continuation);
            FileBytes.resumeCancellableWith(Unit.INSTANCE, intercepted);
        } catch (Throwable th) {
            resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }
}
