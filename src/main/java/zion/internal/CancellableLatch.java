package zion.internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the passed instances themselves, so every holder sees the same shared cancel flag, latch
 * and result.
 */
public final class CancellableLatch {
    public final AtomicBoolean cancelled;
    public final CountDownLatch latch;
    public final AtomicReference result;

    public CancellableLatch(AtomicBoolean atomicBoolean, CountDownLatch countDownLatch, AtomicReference atomicReference, boolean flag) {
        this.cancelled = atomicBoolean;
        this.latch = countDownLatch;
        this.result = atomicReference;
    }
}
