/*
 * Inclusive range of longs with a step of one, offering an emptiness check, value equality,
 * hashing, a text form and iteration through LongRangeIterator.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class LongRange implements Iterable, KMappedMarker {
    public final long start;
    public final long endInclusive;
    public final long step;

    public LongRange(long start, long endInclusive) {
        this.start = start;
        // The step is fixed at one, so the 1 > 0 tests always pick endInclusive and start, and
        // every remainder modulo one is zero; the end is never moved.
        long i2 = 1;
        long j = 1 > 0 ? endInclusive : start;
        long j2 = 1 <= 0 ? endInclusive : start;
        if (start < endInclusive) {
            long j3 = j % i2;
            if (j3 < 0) {
                j3 += i2;
            }
            long j4 = j2 % i2;
            if (j4 < 0) {
                j4 += i2;
            }
            long j5 = (j3 - j4) % i2;
            endInclusive -= j5 >= 0 ? j5 : j5 + i2;
        }
        this.endInclusive = endInclusive;
        this.step = 1;
    }

    /**
     * A range whose start exceeds its end, such as 5..3, is empty.
     */
    public final boolean isEmpty() {
        return start > endInclusive;
    }

    /**
     * Any two empty ranges are equal whatever their bounds, which fits hashCode returning -1 for
     * every empty range.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            return (isEmpty() && ((LongRange) obj).isEmpty()) || (this.start == ((LongRange) obj).start && this.endInclusive == ((LongRange) obj).endInclusive);
        }
        return false;
    }

    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return Long.hashCode(this.endInclusive) + (31 * Long.hashCode(this.start));
    }

    public final Iterator iterator() {
        return new LongRangeIterator(this.start, this.endInclusive, this.step);
    }

    /**
     * Prints the bounds as stored, for example 2..7, even for an empty range.
     */
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
