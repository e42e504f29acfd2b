/*
 * Holds DEFAULT_INDEX, set to 0 in the static initializer, which also builds an IndexHolder(0)
 * that it does not keep.
 */
package zion.internal;

public abstract class IndexConstants {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        new IndexHolder(0);
    }
}
