/*
 * Plain mutable holder for a count, flag bits and a timestamp, with no logic.
 */
package zion.internal;

public final class Bookkeeping {
    public int newCount;
    public long newFlags;
    public int newTimestampUs;
}
