/*
 * Creates one shared ThreadPoolExecutor on first class load, with processors-plus-one threads fed
 * by an unbounded queue.
 */
package zion.internal;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutors {


    public static final ThreadPoolExecutor EXECUTOR;

    static {
        // Core size equals maximum size, so the 60-second keep-alive retires no idle threads
        // unless core time-out is turned on; 8 processors give 9 threads.
        int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
        int maximumPoolSize = Runtime.getRuntime().availableProcessors() + 1;
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        NamedThreadFactory2 threadFactory = new NamedThreadFactory2(1);
        EXECUTOR = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                60L,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory
        );
    }


}
