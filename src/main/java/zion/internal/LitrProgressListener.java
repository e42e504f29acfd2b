package zion.internal;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * LiTr listener of one compression pass: reports progress as pass * 25 plus a quarter of the pass's
 * own progress (0..99), records an error or cancellation, and releases the latch when the pass ends.
 */
public final class LitrProgressListener implements TransformationListener {
    public final Function1<Object, Object> callbackAdapter;
    public final int pass;
    public final CountDownLatch latch;
    public final AtomicReference errorRef;

    public LitrProgressListener(Function1<Object, Object> callbackAdapter, int pass, CountDownLatch latch, AtomicReference errorRef) {
        this.callbackAdapter = callbackAdapter;
        this.pass = pass;
        this.latch = latch;
        this.errorRef = errorRef;
    }

    @Override
    public void onStarted(String id) {
    }

    @Override
    public void onProgress(String id, float progress) {
        int percent = ArrayRanges.clamp(this.pass * 25 + (int) (progress * 25.0f), 0, 99);
        this.callbackAdapter.invoke(percent);
    }

    @Override
    public void onCompleted(String id, List<TrackTransformationInfo> trackTransformationInfos) {
        this.latch.countDown();
    }

    @Override
    public void onCancelled(String id, List<TrackTransformationInfo> trackTransformationInfos) {
        this.errorRef.compareAndSet(null, new CancellationException("litr_cancelled"));
        this.latch.countDown();
    }

    @Override
    public void onError(String id, Throwable cause, List<TrackTransformationInfo> trackTransformationInfos) {
        this.errorRef.compareAndSet(null, cause != null ? cause : new IllegalStateException("litr_failed"));
        this.latch.countDown();
    }
}
