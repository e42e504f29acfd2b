/*
 * Runnable that runs one of several deferred actions picked by kind, reusing the same untyped
 * fields with different meanings per kind. Kinds 0 and 1 pass the number, message and cause to
 * static EncoderImpl methods. Kind 2 makes one upload attempt: it queues work on the writer queue,
 * uploads when a network is connected or else queues a PendingUploadTask, reschedules on
 * WrappedException3, and always runs the completion Runnable. Other kinds read an exporter's
 * progress on its own looper and report a clamped overall percentage.
 */
package zion.internal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.camera.video.internal.encoder.EncoderImpl;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class EncoderDispatchTask implements Runnable {
    /**
     * Selects the branch in run and decides how target, message and cause are cast.
     */
    public final int kind;
    public final Object target;
    public final int number;
    public final Object message;
    public final Object cause;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EncoderImpl.j((EncoderCallback) this.target, this.number, (String) this.message, (Throwable) this.cause);
                return;
            case 1:
                EncoderImpl.d((EncoderImpl) this.target, this.number, (String) this.message, (Throwable) this.cause);
                return;
            case 2: {
                UploadRunner runner = (UploadRunner) this.target;
                TransportContext transportContext = (TransportContext) this.message;
                int n = this.number;
                Runnable runnable = (Runnable) this.cause;
                CallbackQueue writerCallbackQueue = runner.writerQueue;
                try {
                    CallbackQueue overwritingQueue = runner.overwritingQueue;
                    // A null overwritingQueue throws here before anything is queued; the finally
                    // block still runs the completion Runnable.
                    Objects.requireNonNull(overwritingQueue);
                    writerCallbackQueue.execute(new QueueTask(overwritingQueue, 1));
                    // getActiveNetworkInfo can return null when no network is active, and that
                    // case is treated the same as disconnected.
                    NetworkInfo networkInfo = ((ConnectivityManager) runner.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        runner.upload(transportContext, n);
                    } else {
                        writerCallbackQueue.execute(new PendingUploadTask(runner, transportContext, n));
                    }
                    return;
                } catch (WrappedException3 e) {
                    // The catch covers the whole attempt. The retry is scheduled with the attempt
                    // number raised by one, so attempt 2 becomes 3.
                    runner.scheduler.schedule(transportContext, n + 1, false);
                    return;
                } finally {
                    // Runs on every path, including success, the retry path and any uncaught
                    // exception, so the caller's completion signal is never skipped.
                    runnable.run();
                }
            }
            default: {
                AtomicReference atomicReference = (AtomicReference) this.target;
                ResultCallback resultCallback = (ResultCallback) this.message;
                int n = this.number;
                CallbackAdapter progressCallback = (CallbackAdapter) this.cause;
                // If no exporter is set, nothing is reported.
                Exporter exporter = (Exporter) atomicReference.get();
                if (exporter != null) {
                    int n2 = 0;
                    // Progress is read only on the exporter's looper; on any other thread a
                    // warning is logged and n2 stays 0, so nothing is reported.
                    if (Looper.myLooper() == exporter.looper) {
                        int state = exporter.state;
                        // States 1 to 4 give n2 = 3 and states 5 and 6 give 1. Only other states
                        // read the pipeline's progressState under its lock, and only progressState
                        // 2 copies progressValue into the callback.
                        if (state != 1 && state != 2 && state != 3 && state != 4) {
                            if (state != 5 && state != 6) {
                                ExportPipeline exportResult = exporter.pipeline;
                                if (exportResult != null && !exportResult.released) {
                                    synchronized (exportResult.progressLock) {
                                        int n3 = exportResult.progressState;
                                        if (n3 == 2) {
                                            resultCallback.progress = exportResult.progressValue;
                                        }
                                        n2 = n3;
                                    }
                                }
                            } else {
                                n2 = 1;
                            }
                        } else {
                            n2 = 3;
                        }
                    } else {
                        ErrorUtils.warn("Transformer is accessed on the wrong thread.");
                    }
                    // Only n2 == 2 reports progress, which means the pipeline was in progressState
                    // 2 and resultCallback.progress was just refreshed.
                    if (n2 == 2) {
                        int scale = Math.max(1, 25);
                        // The scale is always 25, so each step n contributes 25 points. For n = 1
                        // and progress 40 the result is 25 + 40 * 25 / 100 = 35, then constrain is
                        // applied with bounds 0 and 99.
                        int progress = ArrayRanges.constrain(n * scale + resultCallback.progress * scale / 100, 0, 99);
                        progressCallback.invoke(progress);
                    }
                }
            }
        }
    }

    /**
     * Used for kinds 0 and 1, where message is a String and cause a Throwable.
     */
    public EncoderDispatchTask(final Object o, final int n, final String o2, final Throwable o3, final int kind) {
        this.kind = kind;
        this.target = o;
        this.number = n;
        this.message = o2;
        this.cause = o3;
    }

    /**
     * Untyped form for kind 2 and the progress branch; note that the number comes first here,
     * unlike in the other constructor.
     */
    public EncoderDispatchTask(final int n, final int kind, final Object o, final Object o2, final Object o3) {
        this.kind = kind;
        this.target = o;
        this.message = o2;
        this.number = n;
        this.cause = o3;
    }
}
