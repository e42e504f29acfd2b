/*
 * Maps int keys to objects with two parallel arrays kept sorted by key. Lookups are binary
 * searches over the first size slots. A slot holding LogUtils.DELETED counts as absent in get, and
 * put reuses such a slot when a new key lands on it. Array lengths come from the smallest 2^k - 12
 * that is at least four times the needed count, divided by four. clone copies both arrays, so the
 * copy can be changed independently of the original.
 */
package zion.internal;

import java.util.Arrays;

public final class SparseArrayCompat implements Cloneable {
    public int[] keys;
    public Object[] values;
    public int size;

    public SparseArrayCompat(int initialCapacity) {
        // Rounds the starting size up to an allocation-friendly length
        int shift = 4;
        int capacity;
        while (true) {
            // Trace: shift 4 gives 4, shift 5 gives 20, shift 6 gives 52, the first value of at
            // least 40. So capacity is 52 and length is 13. If no shift below 32 fit, capacity
            // would stay 40.
            capacity = 40;
            if (shift >= 32) {
                break;
            }
            capacity = (1 << shift) - 12;
            if (40 <= capacity) {
                break;
            }
            shift++;
        }
        int length = capacity / 4;
        this.keys = new int[length];
        this.values = new Object[length];
    }

    @Override
    public SparseArrayCompat clone() {
        try {
            SparseArrayCompat clone = (SparseArrayCompat) super.clone();
            // Both arrays are copied, so puts on the clone do not write into this map. The stored
            // values themselves are shared.
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public Object get(int key) {
        // Searches only the first size keys. A negative result is the bitwise complement of the
        // insertion point, as put shows with ~pos.
        int intValue = LogUtils.binarySearch(this.size, key, this.keys);
        if (intValue < 0 || this.values[intValue] == LogUtils.DELETED) {
            return null;
        }
        return this.values[intValue];
    }

    public void put(int key, Object value) {
        int pos = LogUtils.binarySearch(this.size, key, this.keys);
        if (pos >= 0) {
            this.values[pos] = value;
            return;
        }
        int index = ~pos;
        // An insert must shift entries unless the target slot lies inside the used range and holds
        // DELETED. That case is overwritten directly at the end of the method.
        if (index >= this.size || this.values[index] != LogUtils.DELETED) {
            if (this.size >= this.keys.length) {
                // Example: a full map with size 13 asks for 56. 52 is too small and 116 fits, so
                // the new length is 29. If no shift fits, the length becomes size + 1.
                int requested = (this.size + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int candidate = (1 << shift) - 12;
                    if (requested <= candidate) {
                        requested = candidate;
                        break;
                    }
                }
                int length = requested / 4;
                this.keys = Arrays.copyOf(this.keys, length);
                this.values = Arrays.copyOf(this.values, length);
            }
            // Opens a gap at index by moving the tail one slot to the right; this is skipped when
            // appending at the end.
            if (this.size - index != 0) {
                int[] iArr = this.keys;
                ByteArrays.copyInts(index + 1, index, this.size, iArr, iArr);
                Object[] objArr = this.values;
                ByteArrays.copyObjects(objArr, objArr, index + 1, index, this.size);
            }
            this.keys[index] = key;
            this.values[index] = value;
            this.size++;
            return;
        }
        // Reuses a DELETED slot already within size, so nothing shifts and size stays the same.
        this.keys[index] = key;
        this.values[index] = value;
    }

    /**
     * Checks against the array length, not size. Slots past size return whatever they hold, and
     * DELETED markers are returned unchanged.
     */
    public Object valueAt(int index) {
        Object[] objArr = this.values;
        if (index < objArr.length) {
            return objArr[index];
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public String toString() {
        if (this.size <= 0) {
            return "{}";
        }
        // Reserves about 28 characters per entry up front.
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(this.keys[i]);
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored inside itself prints a placeholder instead of recursing without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
