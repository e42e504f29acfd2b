package zion.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Read-only iterator over an object array, first element first. */
public final class ObjectArrayIterator implements Iterator<Object> {
    private final Object[] array;
    private int index;

    public ObjectArrayIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public Object next() {
        if (this.index >= this.array.length) {
            throw new NoSuchElementException(Integer.toString(this.index));
        }
        return this.array[this.index++];
    }
}
