package zion.internal;

/** Base of a growable primitive-array builder; the static helpers make room for one more element. */
public abstract class ArrayBuilderBase {
    /** Number of elements written so far. */
    public abstract int size();

    /** Grows the backing array so it holds at least {@code capacity} elements. */
    public abstract void ensureCapacity(int capacity);

    /** Returns a copy of the first {@link #size()} elements as a primitive array. */
    public abstract Object toArray();

    /** Makes room for one element past the current size, as before an append. */
    public static void ensureDefaultCapacity(ArrayBuilderBase builder) {
        builder.ensureCapacity(builder.size() + 1);
    }

    /** Same as {@link #ensureDefaultCapacity}. */
    public static void ensureCapacityDefault(ArrayBuilderBase builder) {
        ensureDefaultCapacity(builder);
    }
}
