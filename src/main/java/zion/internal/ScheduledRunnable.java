package zion.internal;

/** A task due at a time, kept in a {@link BinaryHeap} that orders tasks by that time and tracks each one's slot. */
public abstract class ScheduledRunnable implements Runnable, Comparable<ScheduledRunnable> {
    public long nanoTime;
    public int index = -1;
    private BinaryHeap heap;

    public ScheduledRunnable(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    public BinaryHeap getHeap() {
        return this.heap;
    }

    public void setHeap(BinaryHeap heap) {
        this.heap = heap;
    }

    @Override
    public int compareTo(ScheduledRunnable other) {
        long diff = this.nanoTime - other.nanoTime;
        if (diff > 0) {
            return 1;
        }
        return diff < 0 ? -1 : 0;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + ']';
    }
}
