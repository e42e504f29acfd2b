/*
 * Lets a thread wait for a media3 Transformer export: the listener callbacks record the outcome in
 * atomics supplied by the caller and then count down the shared latch.
 */
package zion.internal;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableLatch implements Transformer.Listener {
    public final AtomicBoolean cancelled;
    public final CountDownLatch latch;
    public final AtomicReference result;

    public CancellableLatch(AtomicBoolean atomicBoolean, CountDownLatch countDownLatch, AtomicReference atomicReference, boolean flag) {
        this.cancelled = atomicBoolean;
        this.latch = countDownLatch;
        this.result = atomicReference;
    }

    /** The export finished: the flag is set, then the latch released. */
    @Override
    public void onCompleted(Composition composition, ExportResult exportResult) {
        // Because the write comes before countDown, a thread returning from await on the latch
        // sees the updated flag, since CountDownLatch orders those actions.
        this.cancelled.set(true);
        this.latch.countDown();
    }

    /** The export failed: the exception is kept in result, then the latch released. */
    @Override
    public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        // The exception reaches result before the release, so it is visible after await; the flag
        // is left untouched on this path.
        this.result.set(exportException);
        this.latch.countDown();
    }
}
