package zion.internal;

import java.util.Arrays;

/**
 * Maps long keys to objects. Keys are kept sorted in an array and found by binary search;
 * removed entries are marked and compacted lazily.
 */
public final class LongSparseArray implements Cloneable {
    /**
     * While true, some values hold Sentinels.DELETED and count still includes them; index-based
     * reads compact first.
     */
    public boolean garbage = false;

    public long[] keys;
    public Object[] values;
    public int count;

    /**
     * The argument is ignored. Capacity 10 rounds up to 14 entries, as below.
     */
    public LongSparseArray(Object ignored) {
        this(10);
    }

    public LongSparseArray(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = LogUtils.EMPTY_LONGS;
            this.values = LogUtils.EMPTY_OBJECTS;
        } else {
            // Round the capacity up to a size that fits a power-of-two allocation.
            int bytes = initialCapacity * 8;
            // Candidates are 2^shift minus 12 bytes: 4, 20, 52, 116, 244 and so on. For 10
            // entries, 80 bytes rounds up to 116, giving 14 slots.
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (bytes <= candidate) {
                    bytes = candidate;
                    break;
                }
            }
            initialCapacity = bytes / 8;
            this.keys = new long[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Removes all key-value mappings.
     */
    public final void clear() {
        // Only values are nulled so they can be collected; keys and array capacity stay as they
        // are.
        int n = this.count;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.count = 0;
        this.garbage = false;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public final Object get(long key) {
        // No compaction is needed here: deleted slots keep their keys, so the keys stay sorted for
        // the search.
        int i = LogUtils.binarySearch(this.keys, this.count, key);
        if (i < 0 || this.values[i] == Sentinels.DELETED) {
            return null;
        } else {
            return this.values[i];
        }
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public final int indexOfKey(long key) {
        // Compaction slides live entries down in order, nulls the vacated value slots, and lowers
        // count to the live total. The same pass appears in keyAt, valueAt, size2 and put.
        if (this.garbage) {
            int n = this.count;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;
            for (int i = 0; i < n; i++) {
                Object val = values[i];
                if (val != Sentinels.DELETED) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }
                    o++;
                }
            }
            this.garbage = false;
            this.count = o;
        }
        // A miss returns the complement of the insertion point, which put relies on.
        return LogUtils.binarySearch(this.keys, this.count, key);
    }

    /**
     * This implementation composes a string by iterating over its mappings.
     */
    @Override
    public final String toString() {
        if (this.size2() <= 0) {
            return "{}";
        }
        // Capacity is an estimate of 28 characters per entry. size2 above has already compacted,
        // so count holds only live entries.
        StringBuilder buffer = new StringBuilder(this.count * 28);
        buffer.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = this.valueAt(i);
            if (value != buffer) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        LongSparseArray clone = (LongSparseArray) super.clone();
        // The arrays are copied, but the stored values themselves are shared with the clone.
        clone.keys = this.keys.clone();
        clone.values = this.values.clone();
        return clone;
    }

    /**
     * Return the key at the given {@code index} in the collection.
     * @param index Valid index in the range {@code 0..size()-1}.
     */
    public final long keyAt(int index) {
        // If fail returns instead of throwing, 0 is returned.
        if (index < 0 || index >= this.count) {
            Preconditions3.fail(Formatter.concatInt(index, "Expected index to be within 0..size()-1, but was "));
            return 0L;
        }

        if (this.garbage) {
            int n = this.count;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;
            for (int i = 0; i < n; i++) {
                Object val = values[i];
                if (val != Sentinels.DELETED) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }
                    o++;
                }
            }
            this.garbage = false;
            this.count = o;
        }

        return this.keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void put(long key, Object value) {
        int i = LogUtils.binarySearch(this.keys, this.count, key);
        if (i >= 0) {
            // An existing key is overwritten even if its slot was marked deleted, which revives
            // it.
            this.values[i] = value;
        } else {
            i = ~i;
            // A deleted slot at the insertion point is reused without shifting; order holds
            // because the key falls between its neighbours. Example: with keys 3, 5 (deleted) and
            // 9, putting 4 lands in slot 1.
            if (i < this.count && this.values[i] == Sentinels.DELETED) {
                this.keys[i] = key;
                this.values[i] = value;
                return;
            }
            // Compacts only when the arrays are full, to reclaim room before growing.
            if (this.garbage && this.count >= this.keys.length) {
                int n = this.count;
                long[] keys = this.keys;
                Object[] values = this.values;
                int o = 0;
                for (int k = 0; k < n; k++) {
                    Object val = values[k];
                    if (val != Sentinels.DELETED) {
                        if (k != o) {
                            keys[o] = keys[k];
                            values[o] = val;
                            values[k] = null;
                        }
                        o++;
                    }
                }
                this.garbage = false;
                this.count = o;

                // Search again because indices may have changed.
                i = ~LogUtils.binarySearch(this.keys, this.count, key);
            }

            // Example: 14 full slots need 120 bytes. 116 is too small, so 244 is taken, giving 30
            // slots.
            if (this.count >= this.keys.length) {
                // Grow to a size that fits a power-of-two allocation.
                int bytes = (this.count + 1) * 8;
                for (int shift = 4; shift < 32; shift++) {
                    int candidate = (1 << shift) - 12;
                    if (bytes <= candidate) {
                        bytes = candidate;
                        break;
                    }
                }
                int n = bytes / 8;

                this.keys = Arrays.copyOf(this.keys, n);
                this.values = Arrays.copyOf(this.values, n);
            }

            // Skipped when appending after the last entry.
            if (this.count - i != 0) {
                // Shift the following entries up by one
                ByteArrays.copyLongs(this.keys, this.keys, i + 1, i, this.count);
                ByteArrays.copyObjects(this.values, this.values, i + 1, i, this.count);
            }
            this.keys[i] = key;
            this.values[i] = value;
            this.count++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public final void delete(long key) {
        // Marks the slot instead of removing it, so a later put of a nearby key can reuse it. A
        // missing or already deleted key changes nothing.
        int i = LogUtils.binarySearch(this.keys, this.count, key);

        if (i >= 0) {
            if (this.values[i] != Sentinels.DELETED) {
                this.values[i] = Sentinels.DELETED;
                this.garbage = true;
            }
        }
    }

    /**
     * Returns the number of key-value mappings currently stored.
     */
    public final int size2() {
        // Compacts first, so the result counts live mappings only.
        if (this.garbage) {
            int n = this.count;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;
            for (int i = 0; i < n; i++) {
                Object val = values[i];
                if (val != Sentinels.DELETED) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }
                    o++;
                }
            }
            this.garbage = false;
            this.count = o;
        }
        return this.count;
    }

    /**
     * Return the value at the given {@code index} in the collection.
     * @param index Valid index in the range {@code 0..size()-1}.
     */
    public final Object valueAt(int index) {
        // If fail returns instead of throwing, null is returned.
        if (index < 0 || index >= this.count) {
            Preconditions3.fail(Formatter.concatInt(index, "Expected index to be within 0..size()-1, but was "));
            return null;
        }

        if (this.garbage) {
            int n = this.count;
            long[] keys = this.keys;
            Object[] values = this.values;
            int o = 0;
            for (int i = 0; i < n; i++) {
                Object val = values[i];
                if (val != Sentinels.DELETED) {
                    if (i != o) {
                        keys[o] = keys[i];
                        values[o] = val;
                        values[i] = null;
                    }
                    o++;
                }
            }
            this.garbage = false;
            this.count = o;
        }

        return this.values[index];
    }
}
