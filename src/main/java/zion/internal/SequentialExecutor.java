/*
 * Runs submitted tasks through a delegate executor using one shared ArrayDeque, guarded by its own
 * monitor, and a numeric runState. execute queues the task and, unless runState is 3 or 4, sets it
 * to 2 and submits the single WorkerRunnable to the delegate. After a successful submission the
 * state moves to 3 if no change happened meanwhile. If the delegate throws, the queued task is
 * taken back out when still present and the error normally propagates.
 */
package zion.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());
    public final Executor delegate;
    public long sequenceNumber = 0L;
    /**
     * Starts at 1; execute submits the worker in states 1 and 2 and only queues the task in states
     * 3 and 4.
     */
    public int runState = 1;
    public final ArrayDeque queue = new ArrayDeque<>();
    public final WorkerRunnable worker = new WorkerRunnable(this);

    public SequentialExecutor(Executor executor) {
        // Rejects a null delegate at construction.
        this.delegate = Preconditions.checkNotNull(executor);
    }

    @Override
    public final void execute(Runnable runnable) {
        long j;
        RunnableTask runnableTask;
        Preconditions.checkNotNull(runnable);
        synchronized (this.queue) {
            int i3 = this.runState;
            // In states 3 and 4 the raw runnable is queued without submitting the worker again.
            if (i3 == 4 || i3 == 3) {
                this.queue.add(runnable);
                return;
            }
            // Captured under the lock and compared after submission, so state 3 is set only if
            // this number is unchanged.
            j = this.sequenceNumber;
            // On the submitting path the task is wrapped so that exactly this queued object can be
            // removed if submission fails.
            runnableTask = new RunnableTask(runnable, 0L, false);
            this.queue.add(runnableTask);
            this.runState = 2;
        }
        try {
            this.delegate.execute(this.worker);
        } catch (RuntimeException | Error e) {
            synchronized (this.queue) {
                int i4 = this.runState;
                boolean removed = (i4 == 1 || i4 == 2) && this.queue.removeLastOccurrence(runnableTask);
                // A rejection is ignored only when the task was already taken by the worker
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
                return;
            }
        }
        // This unlocked check is repeated under the lock before the state is changed.
        if (this.runState == 2) {
            synchronized (this.queue) {
                if (this.sequenceNumber == j && this.runState == 2) {
                    this.runState = 3;
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Identifies the instance by identity hash and shows the delegate, as in
        // SequentialExecutor@12345 followed by the delegate in braces.
        Executor executor = this.delegate;
        StringBuilder sb = new StringBuilder();
        sb.append("SequentialExecutor@");
        sb.append(System.identityHashCode(this));
        sb.append("{");
        sb.append(executor);
        sb.append("}");
        return sb.toString();
    }
}
