package zion.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterator over a FilteredIterable: yields the source items whose predicate result differs from invert. */
public final class FilteredIterator implements Iterator {
    public final FilteredIterable filtered;
    public final Iterator iterator;
    /** -1 not yet looked ahead, 0 no next item, 1 nextItem holds the next item. */
    public int nextState = -1;
    public Object nextItem;

    public FilteredIterator(FilteredIterable filtered) {
        this.filtered = filtered;
        this.iterator = filtered.source.iterator();
    }

    private void calcNext() {
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (((Boolean) filtered.predicate.invoke(item)).booleanValue() != filtered.invert) {
                nextItem = item;
                nextState = 1;
                return;
            }
        }
        nextState = 0;
    }

    @Override
    public boolean hasNext() {
        if (nextState == -1) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public Object next() {
        if (nextState == -1) {
            calcNext();
        }
        if (nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = nextItem;
        nextItem = null;
        nextState = -1;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
