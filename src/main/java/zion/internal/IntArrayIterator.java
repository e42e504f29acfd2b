package zion.internal;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/** Walks an int array in order without boxing. index always points at the next value. */
public final class IntArrayIterator extends IntIterator {
    public final int[] values;
    public int index;

    public IntArrayIterator(int[] values) {
        this.values = values;
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }

    @Override
    public int nextInt() {
        if (index >= values.length) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        return values[index++];
    }
}
