package zion.internal;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;

/** Constants of the semaphore's segment queue: slots per segment and the marker of a cancelled slot. */
public final class SemaphoreSegments {
    public static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
    public static final Symbol CANCELLED = new Symbol("CANCELLED");

    private SemaphoreSegments() {
    }
}
