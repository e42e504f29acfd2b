package zion.internal;

import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * Posted to the main looper: reads the progress of the transformer held in transformerRef and, when
 * it is available, reports pass * 25 plus a quarter of it, clamped to 0..99.
 */
public final class ExportProgressTask implements Runnable {
    public final int pass;
    public final AtomicReference transformerRef;
    public final ProgressHolder progressHolder;
    public final Function1<Object, Object> callbackAdapter;

    public ExportProgressTask(int pass, AtomicReference transformerRef, ProgressHolder progressHolder, Function1<Object, Object> callbackAdapter) {
        this.pass = pass;
        this.transformerRef = transformerRef;
        this.progressHolder = progressHolder;
        this.callbackAdapter = callbackAdapter;
    }

    @Override
    public void run() {
        Transformer transformer = (Transformer) this.transformerRef.get();
        if (transformer != null && transformer.getProgress(this.progressHolder) == Transformer.PROGRESS_STATE_AVAILABLE) {
            int progress = ArrayRanges.clamp(this.pass * 25 + this.progressHolder.progress * 25 / 100, 0, 99);
            this.callbackAdapter.invoke(progress);
        }
    }
}
