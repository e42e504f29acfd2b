/*
 * Growable double buffer where size counts used slots and values may be longer. toArray copies
 * only the first size entries.
 */
package zion.internal;

import java.util.Arrays;

public final class DoubleList extends ArrayBuilderBase {
    public double[] values;
    public int size;

    @Override
    public final Object toArray() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public final void ensureCapacity(int i) {
        double[] array = values;
        if (array.length < i) {
            // Grows to double the length or to the request, whichever is larger: length 4 asked
            // for 5 becomes 8, asked for 10 becomes 10. size itself is unchanged.
            int length = array.length * 2;
            if (i >= length) {
                length = i;
            }
            values = Arrays.copyOf(array, length);
        }
    }

    @Override
    public final int size() {
        return size;
    }
}
