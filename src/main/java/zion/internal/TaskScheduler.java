/*
 * Interface that schedules work for a BufferPool and returns its ScheduledFuture.
 */
package zion.internal;

import java.util.concurrent.ScheduledFuture;

public interface TaskScheduler {
    ScheduledFuture schedule(BufferPool bufferPool);
}
