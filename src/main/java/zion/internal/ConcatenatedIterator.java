package zion.internal;

import java.util.Iterator;

/**
 * Yields every element of the first iterator, then of the second. Calling next on empty input
 * behaves as the second iterator does.
 */
public final class ConcatenatedIterator implements Iterator {

    public final Iterator secondIterator;
    public final Iterator firstIterator;

    public ConcatenatedIterator(Iterator a, Iterator b) {
        firstIterator = a;
        secondIterator = b;
    }

    @Override
    public boolean hasNext() {
        return this.firstIterator.hasNext() || this.secondIterator.hasNext();
    }

    @Override
    public Object next() {
        if (firstIterator.hasNext()) {
            return firstIterator.next();
        }
        return secondIterator.next();
    }
}
