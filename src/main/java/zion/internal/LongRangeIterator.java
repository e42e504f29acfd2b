/*
 * Iterates long values from first towards last in steps of step, and stops after it returns last.
 */
package zion.internal;

import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    public final long step;
    public final long last;
    public boolean hasNext;
    public long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        // The iterator is empty when first is past last for the direction of step, for example
        // first 5, last 1, step 1; nextLong then goes straight to ErrorUtils.throwNoSuchElement.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final long nextLong() {
        long value = this.next;
        // The end is found by equality with last, so last must be first plus a whole number of
        // steps. Example: 1 to 7 with step 3 yields 1, 4 and 7; at 7, hasNext is cleared and 7 is
        // returned.
        if (value != this.last) {
            this.next = this.step + value;
            return value;
        }
        if (this.hasNext) {
            this.hasNext = false;
            return value;
        }
        ErrorUtils.throwNoSuchElement();
        return 0;
    }
}
