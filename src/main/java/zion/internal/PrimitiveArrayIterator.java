package zion.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Walks a float or a double array in order, boxing each value; exactly one of the arrays is set. */
public final class PrimitiveArrayIterator implements Iterator, KMappedMarker {
    public final float[] floats;
    public final double[] doubles;
    public int index;

    public PrimitiveArrayIterator(float[] values) {
        this.floats = values;
        this.doubles = null;
    }

    public PrimitiveArrayIterator(double[] values) {
        this.floats = null;
        this.doubles = values;
    }

    @Override
    public boolean hasNext() {
        return index < (floats != null ? floats.length : doubles.length);
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        int i = index++;
        return floats != null ? (Object) floats[i] : (Object) doubles[i];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
