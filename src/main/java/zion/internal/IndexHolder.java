package zion.internal;

/**
 * Mutable holder of one index.
 */
public final class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
