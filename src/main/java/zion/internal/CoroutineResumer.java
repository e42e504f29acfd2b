/*
 * Completable coroutine that resumes a wrapped continuation with its final state once it finishes,
 * either in place or through the continuation's interceptor as a cancellable resume. It also
 * exposes that continuation as its caller frame when the continuation is itself a stack frame.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.CoroutineContext;

public class CoroutineResumer extends AbstractCompletable implements CoroutineStackFrame {
  public final Continuation continuation;

  @Override
  public final CoroutineStackFrame getCallerFrame() {
    // Returns null when the wrapped continuation is not a stack frame, so the frame chain stops
    // here.
    if (this.continuation instanceof CoroutineStackFrame) {
      return (CoroutineStackFrame) this.continuation;
    }
    return null;
  }

  @Override
  public final boolean isCancellable() {
    return true;
  }

  @Override
  public void resumeCancellably(Object state) {
    // Resumes through the interceptor-wrapped continuation, unlike resumeDirectly, which calls
    // resumeWith in place.
    Continuation intercepted = Preconditions2.intercepted(this.continuation);
    FileBytes.resumeCancellableWith(ClientHolder.toResult(state), intercepted);
  }

  @Override
  public void resumeDirectly(Object state) {
    this.continuation.resumeWith(ClientHolder.toResult(state));
  }

  public CoroutineResumer(CoroutineContext job, Continuation continuation) {
    super(job, true);
    this.continuation = continuation;
  }
}
