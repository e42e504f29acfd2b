/*
 * Wraps another iterator and serves a view of it chosen once by the constructor: the
 * CountedSequence constructor skips, the one taking only an Iterator indexes, and the one with the
 * extra byte limits. hasNext and next both read and update the single remaining counter, so they
 * may be called in any order. remove throws UnsupportedOperationException in every mode.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.collections.IndexedValue;

public final class SequenceIterator implements Iterator, KMappedMarker {
    // 0 skips the first elements, 1 pairs elements with their index, 2 takes at most a count of elements
    public final int mode;
    public final Iterator source;
    /**
     * Elements still to skip in mode 0, the next index in mode 1 (starting at 0 by default), and
     * elements still allowed in mode 2.
     */
    public int remaining;

    public SequenceIterator(CountedSequence countedSequence) {
        this.mode = 0;
        this.source = countedSequence.source.iterator();
        this.remaining = countedSequence.count;
    }

    @Override
    public final boolean hasNext() {
        int mode = this.mode;
        Iterator it = this.source;
        int left = this.remaining;
        switch (mode) {
            case 0:
                // Skipping is lazy and happens on the first call, e.g. count 2 over a, b, c drops
                // a and b and then reports c as present; once remaining reaches 0, later calls
                // skip nothing.
                while (left > 0 && it.hasNext()) {
                    it.next();
                    left--;
                    this.remaining = left;
                }
                return it.hasNext();
            case 1:
                return it.hasNext();
            default:
                // Stops once the budget is spent even if the source has more, e.g. count 2 over a,
                // b, c yields only a and b.
                return left > 0 && it.hasNext();
        }
    }

    @Override
    public final Object next() {
        int mode = this.mode;
        Iterator it = this.source;
        switch (mode) {
            case 0:
                while (true) {
                    int left = this.remaining;
                    // next repeats the skip loop so it works even if hasNext was never called; if
                    // the source runs out during the skip, the final it.next() throws from the
                    // source.
                    if (left <= 0 || !it.hasNext()) {
                        break;
                    } else {
                        it.next();
                        this.remaining = left - 1;
                    }
                }
                return it.next();
            case 1:
                // Takes the current index and stores the next one; after Integer.MAX_VALUE the
                // stored value wraps negative, and the following call reaches throwIndexOverflow
                // instead of returning a pair.
                int index = this.remaining;
                this.remaining = index + 1;
                if (index >= 0) {
                    return new IndexedValue(index, it.next());
                }
                CoroutineUtils.throwIndexOverflow();
                throw null;
            default:
                int rest = this.remaining;
                Object obj = null;
                // A spent budget ends iteration without touching the source, even when the source
                // still has elements.
                if (rest == 0) {
                    ErrorUtils.throwNoSuchElement();
                } else {
                    this.remaining = rest - 1;
                    obj = it.next();
                }
                return obj;
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public SequenceIterator(Iterator source) {
        this.mode = 1;
        // A null source fails here through getClass, not on first use.
        source.getClass();
        this.source = source;
    }

    /**
     * The byte value is ignored and only separates this constructor's signature from the mode-0
     * one.
     */
    public SequenceIterator(CountedSequence countedSequence, byte b) {
        this.mode = 2;
        this.remaining = countedSequence.count;
        this.source = countedSequence.source.iterator();
    }
}
