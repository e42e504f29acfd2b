package zion.internal;

/** Base of a growable primitive-array buffer: a fill count, a capacity check and a trimmed copy. */
public abstract class PrimitiveArrayBuffer {
    /** Number of elements written so far. */
    public abstract int size();

    /** Grows the backing array so it holds at least {@code capacity} elements. */
    public abstract void ensureCapacity(int capacity);

    /** Returns a copy of the first {@link #size()} elements as a primitive array. */
    public abstract Object toArray();
}
