/*
 * Cancellation exception that also carries the Job it concerns, marked transient so that
 * serializing the exception leaves the Job out.
 */
package zion.internal;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

public final class ScopeCancellationException extends CancellationException {
    public final transient Job scope;

    public ScopeCancellationException(String str, Job coroutine) {
        super(str);
        this.scope = coroutine;
    }
}
