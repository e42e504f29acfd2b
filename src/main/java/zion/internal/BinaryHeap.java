/*
 * Keeps ScheduledRunnable items in an array-backed binary min-heap ordered by their compareTo.
 * Each item stores its own array index and owning heap, so removeAt can take it out from any slot.
 * swap keeps those indices in sync whenever slots trade places. The element count lives in a
 * volatile int read and written through a static AtomicIntegerFieldUpdater. The array grows by
 * doubling and never shrinks.
 */
package zion.internal;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap {
    /**
     * Reaches the volatile _size$volatile field by name, so that field must keep this exact name.
     */
    public static final AtomicIntegerFieldUpdater sizeUpdater;
    private volatile int _size$volatile;
    /**
     * Null until the first insert. Slots at or past the current size hold null.
     */
    public ScheduledRunnable[] heap;

    /**
     * Swaps two slots and rewrites each item's index to match its new slot.
     */
    public final void swap(int i, int i2) {
        ScheduledRunnable[] scheduledRunnableArr = this.heap;
        ScheduledRunnable second = scheduledRunnableArr[i2];
        ScheduledRunnable first = scheduledRunnableArr[i];
        scheduledRunnableArr[i] = second;
        scheduledRunnableArr[i2] = first;
        second.index = i;
        first.index = i2;
    }

    public final void insert(ScheduledRunnable scheduledRunnable) {
        scheduledRunnable.setHeap(this);
        ScheduledRunnable[] scheduledRunnableArr = this.heap;
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = sizeUpdater;
        // The first insert allocates 4 slots. A full array is copied to twice the size, so
        // inserting a fifth item grows 4 to 8.
        if (scheduledRunnableArr == null) {
            scheduledRunnableArr = new ScheduledRunnable[4];
            this.heap = scheduledRunnableArr;
        } else if (atomicIntegerFieldUpdater.get(this) >= scheduledRunnableArr.length) {
            scheduledRunnableArr = Arrays.copyOf(scheduledRunnableArr, atomicIntegerFieldUpdater.get(this) * 2);
            this.heap = scheduledRunnableArr;
        }
        // The old size is the first free slot. The new item goes there, then moves up until its
        // parent is not larger.
        int i = atomicIntegerFieldUpdater.get(this);
        atomicIntegerFieldUpdater.set(this, i + 1);
        scheduledRunnableArr[i] = scheduledRunnable;
        scheduledRunnable.index = i;
        siftUp(i);
    }

    public final ScheduledRunnable removeAt(int i) {
        ScheduledRunnable[] scheduledRunnableArr = this.heap;
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = sizeUpdater;
        // The size is lowered first, so it now equals the index of the last element.
        atomicIntegerFieldUpdater.set(this, atomicIntegerFieldUpdater.get(this) - 1);
        if (i < atomicIntegerFieldUpdater.get(this)) {
            // Unless the last element is the one being removed, it is swapped into slot i. The
            // removed item then sits at the old last slot.
            swap(i, atomicIntegerFieldUpdater.get(this));
            int i2 = (i - 1) / 2;
            // The moved element either rises above its parent or sinks below its children.
            if (i > 0 && scheduledRunnableArr[i].compareTo(scheduledRunnableArr[i2]) < 0) {
                swap(i, i2);
                siftUp(i2);
            } else {
                while (true) {
                    // Children of i are at 2i+1 and 2i+2. The smaller child is picked, and the
                    // walk stops once the parent is no larger than it.
                    int i3 = i * 2;
                    int i4 = i3 + 1;
                    if (i4 < atomicIntegerFieldUpdater.get(this)) {
                        ScheduledRunnable[] scheduledRunnableArr2 = this.heap;
                        int i5 = i3 + 2;
                        if (i5 < atomicIntegerFieldUpdater.get(this)) {
                            ScheduledRunnable scheduledRunnable = scheduledRunnableArr2[i5];
                            ScheduledRunnable scheduledRunnable2 = scheduledRunnableArr2[i4];
                            if (scheduledRunnable.compareTo(scheduledRunnable2) < 0) {
                                i4 = i5;
                            }
                        }
                        ScheduledRunnable scheduledRunnable3 = scheduledRunnableArr2[i];
                        ScheduledRunnable scheduledRunnable4 = scheduledRunnableArr2[i4];
                        if (scheduledRunnable3.compareTo(scheduledRunnable4) <= 0) {
                            break;
                        }
                        swap(i, i4);
                        i = i4;
                    } else {
                        break;
                    }
                }
            }
        }
        // The item at the old last slot is the one removed. It is detached from the heap, its
        // index is set to -1 and its slot is cleared.
        ScheduledRunnable scheduledRunnable9 = scheduledRunnableArr[atomicIntegerFieldUpdater.get(this)];
        scheduledRunnable9.setHeap(null);
        scheduledRunnable9.index = -1;
        scheduledRunnableArr[atomicIntegerFieldUpdater.get(this)] = null;
        return scheduledRunnable9;
    }

    /**
     * Moves the item at i toward the root while its parent compares greater. Ties stop the climb,
     * and the root (i == 0) stops it too.
     */
    public final void siftUp(int i) {
        while (i > 0) {
            ScheduledRunnable[] scheduledRunnableArr = this.heap;
            int i2 = (i - 1) / 2;
            Comparable parent = scheduledRunnableArr[i2];
            ScheduledRunnable child = scheduledRunnableArr[i];
            if (parent.compareTo(child) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }

    static {
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size$volatile");
        sizeUpdater = newUpdater;
    }
}
