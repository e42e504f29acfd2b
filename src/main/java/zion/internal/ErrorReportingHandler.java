/*
 * A completable whose error hook forwards the throwable, with its coroutine context, to
 * Preconditions2.handleException and then returns true.
 */
package zion.internal;

import kotlin.coroutines.CoroutineContext;

public class ErrorReportingHandler extends AbstractCompletable {
    public ErrorReportingHandler(CoroutineContext job2, boolean active) {
        super(job2, active);
    }

    @Override
    public final boolean reportError(Throwable th) {
        Preconditions2.handleException(this.context, th);
        return true;
    }
}
