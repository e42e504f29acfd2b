package zion.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Last task of GlExecutor.releaseAndWait: once the earlier tasks were dropped, it lets the executor
 * take tasks again and opens the latch the caller waits on.
 */
public final class ReleaseLatchTask implements ThrowingRunnable {
    public final GlExecutor owner;
    public final CountDownLatch latch;

    public ReleaseLatchTask(int kind, GlExecutor owner, CountDownLatch latch) {
        // kind names the task variant of the shared original class; only this variant exists here.
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            owner.released = false;
        }
        latch.countDown();
    }
}
