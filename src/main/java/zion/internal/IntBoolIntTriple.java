/*
 * Immutable holder for an int count, a boolean flag and an int value, each set once by the
 * constructor.
 */
package zion.internal;

public final class IntBoolIntTriple {
    public final int count;
    public final boolean flag;
    public final int value;

    public IntBoolIntTriple(int count, boolean flag, int value) {
        this.count = count;
        this.flag = flag;
        this.value = value;
    }
}
