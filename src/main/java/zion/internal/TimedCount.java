/*
 * Immutable pair of a timestamp and a count, both set at construction.
 */
package zion.internal;

public final class TimedCount {
    public final long timestamp;
    public final int count;

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
