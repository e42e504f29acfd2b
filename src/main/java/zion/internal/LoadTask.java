/*
 * Runs one Loadable on a worker thread and handles its outcome on this Handler's looper, where it
 * finishes, cancels or retries. run() calls loadable.load() and posts MSG_FINISH, MSG_IO_EXCEPTION
 * or MSG_FATAL_ERROR. handleMessage() clears the host's currentTask, reports to the callback, and
 * on an I/O error picks a retry action. It then either makes itself current again and restarts, or
 * stores a fatal error on the host. cancel() either drops a queued start or flags the loadable and
 * interrupts the running thread.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class LoadTask extends Handler implements Runnable {

    /**
     * MSG_START hands the task to the download executor. run() posts MSG_FINISH and
     * MSG_IO_EXCEPTION, and MSG_FATAL_ERROR rethrows an Error on the looper thread.
     */
    private static final int MSG_START = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_IO_EXCEPTION = 3;
    private static final int MSG_FATAL_ERROR = 4;

    public final KeysetTemplateBuilder loaderHost;
    public final Loadable loadable;
    public LoadCallback callback;
    public final int minRetryCount;
    public final long startTimeMs;
    public IOException error;
    /**
     * errorCount counts failures since the last reset. It feeds the backoff and drops back to 1
     * when a retry of type 1 signals progress.
     */
    public int errorCount;
    /**
     * finished is set by cancel(true). It is volatile because run() reads it on the worker thread
     * while cancel writes it on the handler side, and once set every message is ignored and run()
     * posts nothing.
     */
    public volatile boolean finished;
    /**
     * loadThread is read and written only under this object's lock, so cancel() can interrupt
     * exactly the thread currently running load().
     */
    public Thread loadThread;
    public boolean canceled;

    public LoadTask(KeysetTemplateBuilder loaderHost, Looper looper, Loadable loadable, LoadCallback callback,
                    int minRetryCount, long startTimeMs) {
        super(looper);
        this.loaderHost = loaderHost;
        this.loadable = loadable;
        this.callback = callback;
        this.minRetryCount = minRetryCount;
        this.startTimeMs = startTimeMs;
    }

    /**
     * If MSG_START is still queued the load never ran, so removing it is enough. Unless the task
     * is released, a MSG_FINISH follows so handleMessage reports the cancellation. Otherwise the
     * loadable is flagged and its thread interrupted under the lock shared with run().
     */
    public void cancel(boolean released) {
        this.finished = released;
        this.error = null;
        if (hasMessages(MSG_START)) {
            canceled = true;
            removeMessages(MSG_START);
            if (!released) {
                sendEmptyMessage(MSG_FINISH);
            }
        } else {
            synchronized (this) {
                canceled = true;
                loadable.canceled = true;
                Thread loadThread = this.loadThread;
                if (loadThread != null) {
                    loadThread.interrupt();
                }
            }
        }
        // On release the callback hears at once, with true as its last argument, and is then
        // dropped. Because finished is now true, no later message reaches it.
        if (released) {
            loaderHost.currentTask = null;
            long nowMs = SystemClock.elapsedRealtime();
            callback.onLoadCanceled(loadable, nowMs, nowMs - startTimeMs, true);
            callback = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (finished) {
            return;
        }
        // This path restarts the load: it clears the last error and gives the host's currentTask,
        // which the retry path set to this task, to the download executor.
        if (msg.what == MSG_START) {
            SystemClock.elapsedRealtime();
            Objects.requireNonNull(callback);
            error = null;
            LoadTask task = (LoadTask) loaderHost.currentTask;
            Objects.requireNonNull(task);
            ((LoadExecutor) loaderHost.downloadExecutor).execute(task);
            return;
        }
        // An Error thrown inside run() is rethrown here, so it also surfaces on the looper thread.
        if (msg.what == MSG_FATAL_ERROR) {
            throw (Error) msg.obj;
        }

        // Finish loading.
        loaderHost.currentTask = null;
        long nowMs = SystemClock.elapsedRealtime();
        long durationMs = nowMs - startTimeMs;
        Objects.requireNonNull(callback);
        // A canceled task reports cancellation with false, whether load() completed or failed.
        if (canceled) {
            callback.onLoadCanceled(loadable, nowMs, durationMs, false);
            return;
        }
        switch (msg.what) {
            case MSG_FINISH:
                try {
                    callback.onLoadCompleted(loadable, nowMs, durationMs);
                } catch (RuntimeException e) {
                    LogUtils.warn("Unexpected exception handling load completed", e);
                    loaderHost.fatalError = new WrappedException(e);
                }
                break;
            case MSG_IO_EXCEPTION:
                IOException ioException = (IOException) msg.obj;
                error = ioException;
                int errorCount = ++this.errorCount;
                Map headers = loadable.dataSpec.headers;
                AttributeHolder loadEventInfo = new AttributeHolder(headers);
                Objects.requireNonNull(callback.loadErrorPolicy);
                // Load failed, notify callbacks and make a retry/fail decision.
                long retryDelayMs = -9223372036854775807L;
                // These four exception types are never retried. Errors wrapped in run() are
                // WrappedExceptions, so they also end here as fatal.
                if (!(ioException instanceof MalformedDataException
                        || ioException instanceof FileNotFoundException
                        || ioException instanceof ParseIOException
                        || ioException instanceof WrappedException)) {
                    // A cause with reason 2008 is not retried.
                    boolean notRetryable = false;
                    // The cause chain is walked so a reason-2008 SourceException is found even
                    // when nested inside other exceptions.
                    for (Throwable cause = ioException; cause != null; cause = cause.getCause()) {
                        if (cause instanceof SourceException && ((SourceException) cause).reason == 2008) {
                            notRetryable = true;
                            break;
                        }
                    }
                    if (!notRetryable) {
                        // Backoff adds one second per earlier failure, capped at five. errorCount
                        // 1 gives 0 ms, 3 gives 2000 ms, and 7 or more gives 5000 ms.
                        retryDelayMs = Math.min((errorCount - 1) * 1000, 5000);
                    }
                }
                ChunkHeader loadErrorAction;
                if (retryDelayMs == -9223372036854775807L) {
                    loadErrorAction = KeysetTemplateBuilder.FATAL_ERROR_ACTION;
                } else {
                    int sampleCount = callback.sampleCount();
                    // retryType is 1 when more samples exist now than when the load started. That
                    // counts as progress and later resets errorCount.
                    int retryType = sampleCount > callback.samplesAtLoadStart ? 1 : 0;
                    SeekIndex seekIndex;
                    // A known length, or a seek index with a real duration, allows retrying in
                    // place. The current sample count then becomes the new baseline.
                    if (callback.lengthKnown
                            || (seekIndex = callback.seekIndex) != null
                                    && seekIndex.durationUs() != -9223372036854775807L) {
                        callback.samplesAtLoadStart = sampleCount;
                        loadErrorAction = new ChunkHeader(retryType, retryDelayMs);
                    } else if (callback.prepared && !callback.isReadSuppressed()) {
                        callback.deferredRetry = true;
                        loadErrorAction = KeysetTemplateBuilder.NO_RETRY_ACTION;
                    } else {
                        // Restart the load from the beginning.
                        callback.notifyDiscontinuity = callback.prepared;
                        callback.lastSeekPositionUs = 0L;
                        callback.samplesAtLoadStart = 0;
                        for (SampleBuffer sampleBuffer : callback.sampleBuffers) {
                            sampleBuffer.reset(false);
                        }
                        loadable.positionHolder.position = 0L;
                        loadable.seekTimeUs = 0L;
                        loadable.pendingSeek = true;
                        loadable.seenMetadata = false;
                        loadErrorAction = new ChunkHeader(retryType, retryDelayMs);
                    }
                }

                // The action type sits in the size field. notRetried is true for any type other
                // than 0 or 1.
                int retryAction = loadErrorAction.size;
                boolean notRetried = !(retryAction == 0 || retryAction == 1);
                EventDispatcher eventDispatcher = callback.eventDispatcher;
                MediaTimeRange mediaLoadData =
                        new MediaTimeRange(
                                -1,
                                null,
                                TimeUtils.usToMs(loadable.seekTimeUs),
                                TimeUtils.usToMs(callback.durationUs));
                eventDispatcher.dispatch(
                        new LoadCompletedEvent(
                                eventDispatcher, loadEventInfo, mediaLoadData, ioException, notRetried));
                // Type 3 stores the error as the host's fatal error and type 2 stops here. Every
                // other type reschedules this task.
                if (retryAction == 3) {
                    loaderHost.fatalError = this.error;
                } else if (retryAction != 2) {
                    if (retryAction == 1) {
                        // After progress the count restarts at 1, so the fallback backoff below
                        // gives a zero delay.
                        this.errorCount = 1;
                    }
                    long delayMs = loadErrorAction.timestamp;
                    // An action whose timestamp holds the no-delay marker falls back to the same
                    // one-second-step, five-second-cap formula.
                    if (delayMs == -9223372036854775807L) {
                        delayMs = Math.min((this.errorCount - 1) * 1000, 5000);
                    }
                    // handleMessage cleared currentTask above, so it must still be null before
                    // this task makes itself current again.
                    Preconditions2.checkState(loaderHost.currentTask == null);
                    loaderHost.currentTask = this;
                    // A positive delay posts MSG_START later. A zero delay starts right away with
                    // the same steps MSG_START runs.
                    if (delayMs > 0) {
                        sendEmptyMessageDelayed(MSG_START, delayMs);
                    } else {
                        SystemClock.elapsedRealtime();
                        Objects.requireNonNull(callback);
                        error = null;
                        LoadTask task = (LoadTask) loaderHost.currentTask;
                        Objects.requireNonNull(task);
                        ((LoadExecutor) loaderHost.downloadExecutor).execute(task);
                    }
                }
                break;
        }
    }

    @Override
    public void run() {
        try {
            boolean isCanceled;
            // The canceled flag is read and the worker thread recorded in one locked step, so
            // cancel() either sees the thread to interrupt or has already set canceled.
            synchronized (this) {
                isCanceled = canceled;
                loadThread = Thread.currentThread();
            }
            // A task canceled before it ran skips load() but still posts MSG_FINISH, which
            // handleMessage turns into a cancellation report.
            if (!isCanceled) {
                Trace.beginSection("load:" + loadable.getClass().getSimpleName());
                try {
                    loadable.load();
                } finally {
                    Trace.endSection();
                }
            }
            // loadThread is cleared under the lock so cancel() can no longer interrupt this
            // thread. Any interrupt already delivered is consumed so it does not reach the
            // executor's next job.
            synchronized (this) {
                loadThread = null;
                // Clear any pending interrupt.
                Thread.interrupted();
            }
            if (!finished) {
                sendEmptyMessage(MSG_FINISH);
            }
        } catch (IOException e) {
            if (!finished) {
                obtainMessage(MSG_IO_EXCEPTION, e).sendToTarget();
            }
        } catch (Exception e) {
            if (!finished) {
                LogUtils.warn("Unexpected exception loading stream", e);
                obtainMessage(MSG_IO_EXCEPTION, new WrappedException(e)).sendToTarget();
            }
        } catch (OutOfMemoryError e) {
            if (!finished) {
                LogUtils.warn("OutOfMemory error loading stream", e);
                obtainMessage(MSG_IO_EXCEPTION, new WrappedException(e)).sendToTarget();
            }
        } catch (Error e) {
            if (!finished) {
                LogUtils.warn("Unexpected error loading stream", e);
                obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
            }
            throw e;
        }
    }
}
