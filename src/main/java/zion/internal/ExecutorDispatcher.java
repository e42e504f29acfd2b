/*
 * Lets coroutines run on a supplied Executor. dispatch hands each block to the executor.
 * invokeOnTimeout and scheduleResumeAfterDelay schedule on it when it is a
 * ScheduledExecutorService and fall back to DefaultExecutor when it is not, or when scheduling is
 * rejected. Each rejection passes a CancellationException wrapping the cause to
 * CoroutineUtils.cancel for the affected context.
 */
package zion.internal;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

/**
 * Coroutine dispatcher backed by a plain Executor. Delays use the executor's own scheduler when it
 * has one, otherwise DefaultExecutor.
 */
public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements Delay {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // Remove-on-cancel makes cancelled delayed tasks leave the work queue at once instead of
        // staying there until their delay expires.
        if (executor instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) executor).setRemoveOnCancelPolicy(true);
        }
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        ScheduledFuture scheduledFuture = null;
        // After a rejection the context's job is cancelled and scheduledFuture stays null, so
        // control falls through to DefaultExecutor below.
        if (scheduledExecutorService != null) {
            try {
                scheduledFuture = scheduledExecutorService.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                CoroutineUtils.cancel(context, cancellationException);
            }
        }
        // A scheduled future is wrapped so the returned handle refers to it; otherwise
        // DefaultExecutor owns the timeout.
        if (scheduledFuture != null) {
            return new ScheduledFutureHandle(scheduledFuture);
        }
        return DefaultExecutor.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down, and other executors are left as they are;
        // shutdown still lets already queued tasks finish.
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            CoroutineUtils.cancel(context, cancellationException);
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            ThemeDefaults.defaultStyle.dispatch(context, block);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Executors are compared by identity, not equals, so wrappers around equal but distinct
        // executors differ; hashCode uses identityHashCode to match.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        ScheduledFuture scheduledFuture = null;
        if (scheduledExecutorService != null) {
            // ResumeTask is built with this dispatcher and the continuation. The continuation's
            // context is read up front so a rejection can be reported against it.
            ResumeTask resumeTask = new ResumeTask(8, this, false, continuation);
            CoroutineContext context = continuation.getContext();
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                CoroutineUtils.cancel(context, cancellationException);
            }
        }
        if (scheduledFuture != null) {
            // The future is tied to the continuation's cancellation through a
            // CancelHandlerAdapter; without a future the whole delay goes to DefaultExecutor.
            CancellableContinuationKt.invokeOnCancellation(continuation, new CancelHandlerAdapter(scheduledFuture, 0));
        } else {
            DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override
    public final Object delay(long timeMillis, Continuation continuation) {
        // Uses the Delay interface's default implementation, which suspends and calls
        // scheduleResumeAfterDelay above.
        return Delay.DefaultImpls.delay(this, timeMillis, continuation);
    }
}
