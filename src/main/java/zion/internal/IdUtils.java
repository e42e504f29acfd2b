package zion.internal;

import java.util.concurrent.atomic.AtomicLong;

/** Message ids (unique, increasing millisecond times) and second-or-millisecond timestamp normalisation. */
public final class IdUtils {
    private IdUtils() {
    }

    /** Below this a timestamp is taken as seconds (1e11 s is the year 5138; 1e11 ms is 1973). */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    private static final AtomicLong LAST_ID = new AtomicLong();

    /**
     * A new message id: the current time in milliseconds, raised past the previous id when two ids
     * are asked for in the same millisecond, so ids never repeat within the process.
     */
    public static long nextId() {
        long now = System.currentTimeMillis();
        while (true) {
            long previous = LAST_ID.get();
            long next = Math.max(now, previous + 1);
            if (LAST_ID.compareAndSet(previous, next)) {
                return next;
            }
        }
    }

    /** Same as {@link #nextId()}. */
    public static long nextMessageId() {
        return nextId();
    }

    /** Same as {@link #nextId()}: the id under which a control message is sent. */
    public static long polyToken() {
        return nextId();
    }

    /** A timestamp in milliseconds: positive values small enough to be seconds are multiplied by 1000. */
    public static long normalizeToMillis(long timestamp) {
        if (timestamp > 0 && timestamp < SECONDS_LIMIT) {
            return timestamp * 1000L;
        }
        return timestamp;
    }

    /** The time of a message id (ids are millisecond times; older second-based ids are converted). */
    public static long timestampFor(long id) {
        return normalizeToMillis(id);
    }
}
