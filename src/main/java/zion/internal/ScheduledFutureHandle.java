package zion.internal;

import java.util.concurrent.ScheduledFuture;
import kotlinx.coroutines.DisposableHandle;

/**
 * A [DisposableHandle] that cancels the given [future] on disposal.
 */
public final class ScheduledFutureHandle implements DisposableHandle {
  public final ScheduledFuture future;

  public ScheduledFutureHandle(ScheduledFuture future) {
    this.future = future;
  }

  @Override
  public final void dispose() {
    // cancel(false) stops runs that have not started yet but does not interrupt a run already in
    // progress.
    future.cancel(false);
  }

  @Override
  public final String toString() {
    return "DisposableFutureHandle[" + future + ']';
  }
}
