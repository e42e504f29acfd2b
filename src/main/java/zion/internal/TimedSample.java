/*
 * BinaryHeap subclass that only adds a mutable public long timeUs field.
 */
package zion.internal;

public final class TimedSample extends BinaryHeap {
    public long timeUs;
}
