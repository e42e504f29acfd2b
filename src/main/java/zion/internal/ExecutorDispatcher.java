package zion.internal;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Coroutine dispatcher backed by a plain Executor. Delays use the executor's own scheduler when it
 * has one, otherwise DelayScheduler.
 */
public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements Delay {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // With remove-on-cancel set, cancelled delayed tasks leave the executor's queue at once
        // instead of waiting there until their time.
        if (executor instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) executor).setRemoveOnCancelPolicy(true);
        }
    }

    @Override
    public final DisposableHandle scheduleDelayed(long timeMillis, TimeoutCoroutine block, Job2 context) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        ScheduledFuture scheduledFuture = null;
        // After a rejection the context's job is cancelled and scheduledFuture stays null, so
        // control falls through to DelayScheduler below.
        if (scheduledExecutorService != null) {
            try {
                scheduledFuture = scheduledExecutorService.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                CoroutineUtils.cancel(context, cancellationException);
            }
        }
        if (scheduledFuture != null) {
            return new ScheduledFutureHandle(scheduledFuture);
        }
        // Reached for executors that cannot schedule and after a rejection.
        return DelayScheduler.INSTANCE.scheduleDelayed(timeMillis, block, context);
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        // Only an ExecutorService is shut down; a bare Executor is left as it is.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final void dispatch(Job2 context, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException e) {
            // The job is cancelled and the block is then handed to another dispatcher, so the
            // block is not silently dropped.
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            CoroutineUtils.cancel(context, cancellationException);
            CoroutineDispatcherBase defaultDispatcher = DispatcherDefaults.defaultDispatcher;
            ThemeDefaults.defaultStyle.dispatch(context, block);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash use executor identity, so two dispatchers over the same executor
        // instance compare equal.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void scheduleResumeAfter(long timeMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        ScheduledFuture scheduledFuture = null;
        if (scheduledExecutorService != null) {
            // The resume task is only built when the executor can schedule it.
            ResumeTask resumeTask = new ResumeTask(8, this, false, continuation);
            Job2 context = continuation.context;
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                CoroutineUtils.cancel(context, cancellationException);
            }
        }
        if (scheduledFuture != null) {
            // Registers the scheduled future with the continuation's cancellation handling.
            continuation.invokeOnCancellation(new CancelHandlerAdapter(scheduledFuture, 0));
        } else {
            // Reached when the executor cannot schedule or rejected the task.
            DelayScheduler.INSTANCE.scheduleResumeAfter(timeMillis, continuation);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
