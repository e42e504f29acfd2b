/*
 * Plain mutable holder of two FrameRateTracker links, a flag, a timestamp and a count.
 */
package zion.internal;

public final class ChunkState {

    public FrameRateTracker head;
    public FrameRateTracker tail;
    public boolean flag;
    public long timestamp;
    public int count;
}
