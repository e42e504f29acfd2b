/*
 * Walks a long array from front to back as a Kotlin LongIterator, keeping its position in the
 * public index field.
 */
package zion.internal;

import kotlin.collections.LongIterator;

public final class LongArrayIterator extends LongIterator {

    public final long[] values;

    public int index;

    public LongArrayIterator(long[] values) {
        values.getClass();
        this.values = values;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.values.length;
    }

    @Override
    public final long nextLong() {
        try {
            long[] array = this.values;
            int i = this.index;
            this.index = i + 1;
            return array[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment made before the failed read, so index stays at the array length
            // and hasNext stays false; the caller then receives 0.
            this.index--;
            Logger2.error(e.getMessage());
            return 0L;
        }
    }
}
