package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.common.util.concurrent.Futures;

import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Runs one of several unrelated actions chosen by kind. The target must have the type that kind
 * casts it to, or run() throws ClassCastException.
 */
public final class RunnableTask extends DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Runnable runnable;

    public RunnableTask(Object target, int kind) {
        super(0L, false);
        this.kind = kind;
        this.target = target;
        this.runnable = null;
    }

    /** Wraps a plain runnable with its submission time and blocking flag; run() simply runs it. */
    public RunnableTask(Runnable runnable, long j, boolean z) {
        super(j, z);
        this.kind = -1;
        this.target = runnable;
        this.runnable = runnable;
    }

    @Override
    public final String toString() {
        if (this.runnable == null) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder("Task[");
        Runnable runnable = this.runnable;
        return StringBuilderUtils.finish(builder.append(runnable.getClass().getSimpleName()).append('@')
                .append(System.identityHashCode(runnable)).append(", ").append(this.submissionTime).append(", "),
                this.blocking ? "Blocking" : "Non-blocking", ']');
    }

    // Reports a muxer error once when no sample was written within the allowed delay.
    private final void abortOnMuxerTimeout() {
        SampleMuxer muxer = (SampleMuxer) this.target;
        if (muxer.abortScheduled) {
            return;
        }
        // The flag is set before anything can throw, so a repeated run of this task returns early
        // and never reports a second failure.
        muxer.abortScheduled = true;
        MuxerListener listener = muxer.listener;
        long maxDelay = muxer.maxDelayBetweenSamplesMs;
        LinkedHashMap events = DebugTraceLog.events;
        synchronized (DebugTraceLog.class) {}
        Locale locale = Locale.US;
        // For example, with maxDelay 10000 the message reads "...no output sample written in the
        // last 10000 milliseconds...".
        String message = "Abort: no output sample written in the last " + maxDelay
                + " milliseconds. DebugTrace: \"Tracing disabled\"";
        IllegalStateException cause = new IllegalStateException(message);
        ExportFailure failure = new ExportFailure(7002, 0, "Muxer error", cause);
        TransformerWorker worker = ((TransformerSession) listener.owner).worker;
        worker.getClass();
        // A message posted to a dead thread would never be handled. checkState throws instead, so
        // the failure is not silently lost.
        MetadataCallback.checkState(worker.internalThread.isAlive(), "Internal thread is dead.");
        HandlerProxy handler = worker.internalHandler;
        handler.getClass();
        MessageHolder holder = HandlerProxy.obtainMessageHolder();
        // The failure object travels as the message payload. The what and arg values are
        // interpreted by the worker's handler.
        holder.message = handler.handler.obtainMessage(4, 2, 0, failure);
        holder.sendToTarget();
    }

    // Writes the queued entries back to the preferences as one separator-joined string.
    private final void saveQueue() {
        PrefsBuffer buffer = (PrefsBuffer) this.target;
        synchronized ((ArrayDeque) buffer.queue) {
            SharedPreferences.Editor editor = ((SharedPreferences) buffer.prefs).edit();
            String key = (String) buffer.key;
            StringBuilder builder = new StringBuilder();
            for (String entry : (ArrayDeque<String>) buffer.queue) {
                builder.append(entry);
                builder.append((String) buffer.separator);
            }
            // commit() writes synchronously and blocks this thread until the write finishes. Its
            // boolean result is ignored.
            editor.putString(key, builder.toString()).commit();
            return;
        }
    }

    @Override
    public final void run() {
        if (this.runnable != null) {
            this.runnable.run();
            return;
        }
        switch (this.kind) {
            case 0:
                {
                    FontLoader loader = (FontLoader) this.target;
                    Object lock;
                    lock = loader.lock;
                    // If the callback was already cleared, nobody wants the result, so loading is
                    // skipped entirely.
                    synchronized (lock) {
                        if (loader.callback == null) {
                            return;
                        }
                    }
                    Throwable failure;
                    // Two exit paths keep Trace sections balanced on this thread. buildFailed is
                    // taken while the "buildTypeface" section is open and closes it at the bottom.
                    // failed is taken when that section is not open, so it must not end a section.
                    failed: {
                        Throwable buildFailure;
                        buildFailed: {
                            FontFileInfo font;
                            Context context;
                            FontFileInfo[] fonts;
                            try {
                                font = loader.fetchFonts();
                                int resultCode = font.resultCode;
                                if (resultCode == 2) {
                                    Object pendingLock;
                                    pendingLock = loader.lock;
                                    synchronized (pendingLock) {}
                                }
                                // Any non-zero result code, including 2, fails the load with the
                                // code in the message.
                                if (resultCode != 0) {
                                    throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                                }
                                try {
                                    int level = TraceHelper.level;
                                    // This section stays open until after the metadata is built.
                                    // It is closed either at the "Trace.endSection()" before the
                                    // callback or on the buildFailed path.
                                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                                    FontProviderHelper helper = loader.helper;
                                    context = loader.context;
                                    helper.getClass();
                                    fonts = new FontFileInfo[]{font};
                                    TypefaceImpl impl = TypefaceFactory.impl;
                                    Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"));
                                } catch (Throwable e) {
                                    buildFailure = e;
                                    break buildFailed;
                                }
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            Typeface typeface;
                            try {
                                typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                            } catch (Throwable e) {
                                // This closes only the inner createFromFontInfo section. The outer
                                // section is closed on the buildFailed path.
                                try {
                                    Trace.endSection();
                                    throw e;
                                } catch (Throwable rethrown) {
                                    buildFailure = rethrown;
                                    break buildFailed;
                                }
                            }
                            EmojiMetadata metadata;
                            try {
                                // This ends the createFromFontInfo section, which is still open
                                // after a successful create.
                                Trace.endSection();
                                MappedByteBuffer buffer = LogUtils.openBuffer(loader.context, font.uri);
                                // A missing buffer and a null typeface are both reported as the
                                // same "Unable to open file." failure.
                                if (buffer == null || typeface == null) {
                                    throw new RuntimeException("Unable to open file.");
                                }
                                try {
                                    // This nested section is closed on both success and failure,
                                    // so the outer section's balance is unaffected.
                                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                    metadata = new EmojiMetadata(typeface, ArrayRanges.parseMetadata(buffer));
                                } catch (Throwable e) {
                                    int level = TraceHelper.level;
                                    Trace.endSection();
                                    throw e;
                                }
                                Trace.endSection();
                            } catch (Throwable e) {
                                buildFailure = e;
                                break buildFailed;
                            }
                            try {
                                // The outer section is closed before the callback runs. A throw
                                // from here on therefore goes to failed, which avoids a second
                                // endSection.
                                Trace.endSection();
                                // The callback is re-read under the lock because it may have been
                                // cleared since the first check. In that case the result is
                                // dropped. onLoaded runs while the lock is held.
                                synchronized (loader.lock) {
                                    MetadataCallback callback = loader.callback;
                                    if (callback != null) {
                                        callback.onLoaded(metadata);
                                    }
                                }
                                // finish() runs on both the success and the failure path.
                                loader.finish();
                                return;
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                        }
                        try {
                            int level = TraceHelper.level;
                            Trace.endSection();
                            throw buildFailure;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // Failure follows the same rule as success: the callback is read and invoked
                    // under the lock and skipped if cleared.
                    synchronized (loader.lock) {
                        MetadataCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    loader.finish();
                    return;
                }
            case 1:
                {
                    Iterator iterator = ((TransitionManager) this.target).items.iterator();
                    if (iterator.hasNext()) {
                        iterator.next().getClass();
                        TransitionHooks.notifyChanged();
                    }
                    return;
                }
            case 2:
                Futures.b((Future) this.target);
                return;
            case 3:
                {
                    Session session = ((SessionOwner) this.target).session;
                    session.dispatcher.dispatch(session.pendingWork);
                    return;
                }
            case 4:
                abortOnMuxerTimeout();
                return;
            case 5:
                ((ReferenceCounter) this.target).count--;
                return;
            case 6:
                ((Preview) this.target).notifyReset();
                return;
            case 7:
                ProcessCameraProvider.b((ProcessCameraProvider) this.target);
                return;
            case 8:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) this.target);
                return;
            case 9:
                Recorder.i((Encoder) this.target);
                return;
            case 10:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 11:
                ((ImageCapture.ScreenFlashListener) this.target).onCompleted();
                return;
            case 12:
                ((CompletionHolder) this.target).complete();
                return;
            case 13:
                {
                    AssetSwitchTask task = (AssetSwitchTask) this.target;
                    try {
                        // Once the sequence is released, advancing is a no-op.
                        if (!task.sequence.released) {
                            task.sequence.flushCurrent();
                            // The finished item's duration is added before its loader is released,
                            // so the running total covers every completed item.
                            task.totalDuration += task.sequence.currentDuration;
                            task.sequence.currentLoader.release();
                            AssetSequence sequence = task.sequence;
                            sequence.loaderStarted = false;
                            // The index wraps to the start after the last item. For example, with
                            // 3 items, index 2 advances to 3, which resets it to 0 and adds one to
                            // loopCount.
                            if (++sequence.currentIndex == sequence.items.size()) {
                                AssetSequence wrapped = task.sequence;
                                wrapped.currentIndex = 0;
                                wrapped.loopCount++;
                            }
                            AssetSequence current = task.sequence;
                            AssetItem item = (AssetItem) current.items.get(current.currentIndex);
                            AssetSequence owner = task.sequence;
                            LoaderFactory factory = owner.loaderFactory;
                            // The new loader is bound to the current thread's Looper. A thread
                            // without one fails here with NullPointerException, which the catch
                            // below reports.
                            Looper looper = Looper.myLooper();
                            looper.getClass();
                            AssetSequence listener = task.sequence;
                            owner.currentLoader = factory.createLoader(item, looper, listener, listener.options);
                            task.sequence.currentLoader.start();
                        }
                    } catch (RuntimeException e) {
                        task.sequence.onError(ExportFailure.create(1000, e));
                    }
                    return;
                }
            case 14:
                saveQueue();
                return;
            case 15:
                SilentAudioStream.a((AudioStream.AudioStreamCallback) this.target);
                return;
            case 16:
                {
                    PendingUpdate update = (PendingUpdate) this.target;
                    ((StateOwner) update.owner).state.update(update.value);
                    return;
                }
            case 17:
                {
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    return;
                }
            case 18:
                SurfaceProcessorNode.c((SurfaceProcessorNode) this.target);
                return;
            case 19:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            case 20:
                {
                    ((HandlerThread) this.target).quitSafely();
                    return;
                }
            case 21:
                VideoCapture.d((VideoCapture) this.target);
                return;
            case 22:
                {
                    PendingResult result = (PendingResult) this.target;
                    result.request.getAction();
                    result.completion.trySetResult(null);
                    return;
                }
            case 23:
                {
                    EmojiMetadata metadata = (EmojiMetadata) this.target;
                    ((TaskPoster) metadata.poster).post(new DispatchTask(metadata, 8));
                    return;
                }
            case 24:
                {
                    StateObject state = (StateObject) this.target;
                    // With no observer installed, this kind does nothing.
                    ValueCallback observer = StateHooks.observer;
                    if (observer != null) {
                        observer.invoke(state);
                    }
                    return;
                }
            case 25:
                {
                    ((PendingAction) this.target).invoke();
                    return;
                }
            case 26:
                {
                    ((DeferredAction) this.target).invoke();
                    return;
                }
            // The default branch handles every kind not listed above, including unexpected values.
            default:
                ((SafeCloseImageReaderProxy) this.target).safeClose();
                return;
        }
    }
}
