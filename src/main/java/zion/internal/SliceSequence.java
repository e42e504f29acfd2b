package zion.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The items of source from index startIndex (inclusive) to endIndex (exclusive). */
public final class SliceSequence implements IterableSource, SequenceOps {
    public final IterableSource source;
    public final int startIndex;
    public final int endIndex;

    public SliceSequence(IterableSource source, int startIndex, int endIndex) {
        if (startIndex < 0) {
            throw new IllegalArgumentException("startIndex should be non-negative, but is " + startIndex);
        }
        if (endIndex < 0) {
            throw new IllegalArgumentException("endIndex should be non-negative, but is " + endIndex);
        }
        if (endIndex < startIndex) {
            throw new IllegalArgumentException("endIndex should be not less than startIndex, but was " + endIndex + " < " + startIndex);
        }
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public IterableSource drop(int n) {
        return n >= endIndex - startIndex ? EmptySequence.INSTANCE : new SliceSequence(source, startIndex + n, endIndex);
    }

    @Override
    public IterableSource take(int n) {
        return n >= endIndex - startIndex ? this : new SliceSequence(source, startIndex, startIndex + n);
    }

    @Override
    public Iterator iterator() {
        final Iterator iterator = source.iterator();
        return new Iterator() {
            int position = 0;

            private void drop() {
                while (position < startIndex && iterator.hasNext()) {
                    iterator.next();
                    position++;
                }
            }

            @Override
            public boolean hasNext() {
                drop();
                return position < endIndex && iterator.hasNext();
            }

            @Override
            public Object next() {
                drop();
                if (position >= endIndex) {
                    throw new NoSuchElementException();
                }
                position++;
                return iterator.next();
            }
        };
    }
}
