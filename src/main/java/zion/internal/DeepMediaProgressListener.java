package zion.internal;

import com.otaliastudios.transcoder.TranscoderListener;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * Transcoder listener of one compression pass: reports progress as pass * 25 plus a quarter of the
 * pass's own progress (0..99) and records a failure or cancellation; the pass waits on its future.
 */
public final class DeepMediaProgressListener implements TranscoderListener {
    public final int pass;
    public final Function1<Object, Object> callbackAdapter;
    public final AtomicReference errorRef;

    public DeepMediaProgressListener(int pass, Function1<Object, Object> callbackAdapter, AtomicReference errorRef) {
        this.pass = pass;
        this.callbackAdapter = callbackAdapter;
        this.errorRef = errorRef;
    }

    @Override
    public void onTranscodeProgress(double progress) {
        int percent = ArrayRanges.clamp(this.pass * 25 + (int) (progress * 25.0d), 0, 99);
        this.callbackAdapter.invoke(percent);
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
    }

    @Override
    public void onTranscodeCanceled() {
        this.errorRef.compareAndSet(null, new CancellationException());
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        this.errorRef.compareAndSet(null, exception);
    }
}
