package zion.internal;

/** Base of a growable char-array builder: a fill count, a capacity check and a trimmed copy. */
public abstract class PrimitiveBuilderBase {
    /** Number of chars written so far. */
    public abstract int size();

    /** Grows the backing array so it holds at least {@code capacity} chars. */
    public abstract void ensureCapacity(int capacity);

    /** Returns a copy of the first {@link #size()} chars. */
    public abstract Object getChars();
}
