/*
 * Exposes a zero default flag value and creates an IntHolder when the class is loaded.
 */
package zion.internal;

public abstract class DefaultValues {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        new IntHolder(0);
    }
}
