/*
 * Runs tasks on an executor and tracks a shared released flag and a pending-task queue, both
 * guarded by lock. The constructor submits a task whose future yields the executor's thread, which
 * isOnGlThread compares against the current thread. Once release, releaseAndWait or the first
 * reported error sets released, it stays true. From then on, enqueue calls and tasks posted with
 * the flag true are dropped, and onError reports nothing more.
 */
package zion.internal;

import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class GlExecutor {
    public final ExecutorService executor;
    public final Future glThreadFuture;
    public final ErrorListener errorListener;
    public final ArrayDeque pendingTasks;
    public final Object lock;
    public final boolean shutdownOnRelease;
    public boolean released;

    public GlExecutor(ExecutorService executorService, boolean shutdownOnRelease, ErrorListener errorListener) {
        this.executor = executorService;
        this.glThreadFuture = executorService.submit(new GlThreadCapture());
        this.shutdownOnRelease = shutdownOnRelease;
        this.errorListener = errorListener;
        this.lock = new Object();
        this.pendingTasks = new ArrayDeque();
    }

    /**
     * Blocks until the submitted task counts down the local latch. Only that task holds the latch,
     * so if it never counts down, this call waits forever.
     */
    public final void releaseAndWait() throws InterruptedException {
        synchronized (this.lock) {
            this.released = true;
            this.pendingTasks.clear();
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.executor.submit(new GlTask(2, this, false, new ReleaseLatchTask(5, this, countDownLatch)));
        countDownLatch.await();
    }

    /**
     * Only the first error while not yet released reaches errorListener. The flag is set under the
     * lock, but the listener is called outside it.
     */
    public final void onError(Exception exc) {
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.released = true;
        }
        this.errorListener.onError(WrappedException2.wrap(exc));
    }

    public final boolean isOnGlThread() {
        try {
            // Waits at most 500 ms for the thread-capture task. A timeout or failure is reported
            // through onError and answered with false, while an interrupt is rethrown undeclared.
            Object obj = this.glThreadFuture.get(500L, TimeUnit.MILLISECONDS);
            return Thread.currentThread() == ((Thread) obj);
        } catch (InterruptedException e) {
            throw rethrowUnchecked(e);
        } catch (Exception e2) {
            onError(e2);
            return false;
        }
    }

    /**
     * Must be called off the executor thread. With shutdownOnRelease, the executor is shut down
     * and given 500 ms to finish. A timeout is reported to errorListener directly, bypassing the
     * released check in onError.
     */
    public final void release(ThrowingRunnable throwingRunnable) throws InterruptedException {
        Preconditions2.checkState(!isOnGlThread());
        synchronized (this.lock) {
            this.released = true;
            this.pendingTasks.clear();
        }
        this.executor.submit(new GlTask(2, this, false, throwingRunnable));
        if (this.shutdownOnRelease) {
            this.executor.shutdown();
            if (!this.executor.awaitTermination(500L, TimeUnit.MILLISECONDS)) {
                this.errorListener.onError(new WrappedException2("Release timed out. OpenGL resources may not be cleaned up properly."));
            }
        }
    }

    public final void postTask(ThrowingRunnable throwingRunnable, boolean z) {
        Exception e;
        synchronized (this.lock) {
            // After release, tasks with the flag true are dropped, while tasks with false are
            // still submitted.
            if (this.released && z) {
                return;
            }
            try {
                this.executor.submit(new GlTask(2, this, z, throwingRunnable));
                e = null;
            } catch (RejectedExecutionException e2) {
                e = e2;
            }
        }
        if (e != null) {
            onError(e);
        }
    }

    public final void enqueue(ThrowingRunnable throwingRunnable) {
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.pendingTasks.add(throwingRunnable);
        }
        // After queueing, posts a no-op task flagged true; the queued runnable itself is not
        // submitted here.
        postTask(new NoOpRunnable(), true);
    }

    public final void checkGlThread() {
        try {
            Preconditions2.checkState(isOnGlThread());
        } catch (Exception e) {
            // isOnGlThread() passes an InterruptedException through without declaring it
            if (!(e instanceof InterruptedException)) {
                throw e;
            }
            Thread.currentThread().interrupt();
            onError(e);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
