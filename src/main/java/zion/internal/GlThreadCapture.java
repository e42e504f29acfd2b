package zion.internal;

import java.util.concurrent.Callable;

/** First task on a GlExecutor: returns the thread it runs on, which becomes the GL thread. */
public final class GlThreadCapture implements Callable<Thread> {
    @Override
    public Thread call() {
        return Thread.currentThread();
    }
}
