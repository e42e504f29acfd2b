package zion.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.transformer.ProgressHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * Blocks its own thread with sleep until the task is cancelled or the latch reaches zero. Never
 * run it on the main thread.
 */
public final class MainThreadPoller implements Runnable {
    public final AtomicBoolean val$cancelled;
    public final Function1<Object, Object> val$callbackAdapter;
    public final ProgressHolder val$callbackFuture;
    public final CountDownLatch val$latch;
    public final AtomicReference val$state;
    public final int val$value;

    public MainThreadPoller(AtomicBoolean atomicBoolean, CountDownLatch countDownLatch, AtomicReference atomicReference, ProgressHolder callbackFuture, int value, Function1<Object, Object> callbackAdapter) {
        this.val$cancelled = atomicBoolean;
        this.val$latch = countDownLatch;
        this.val$state = atomicReference;
        this.val$callbackFuture = callbackFuture;
        this.val$value = value;
        this.val$callbackAdapter = callbackAdapter;
    }

    @Override
    public final void run() {
        try {
            // Re-post the task to the main thread every 250 ms until cancelled or the latch is released
            while (!this.val$cancelled.get() && this.val$latch.getCount() > 0) {
                // A new task is posted every round, so tasks can pile up if the main thread falls
                // behind.
                new Handler(Looper.getMainLooper()).post(new ExportProgressTask(this.val$value, this.val$state, this.val$callbackFuture, this.val$callbackAdapter));
                // An interrupt during sleep ends the loop and is rethrown unchecked.
                Thread.sleep(250L);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
