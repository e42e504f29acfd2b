/*
 * Immutable pair of two int values, exposed as public final fields.
 */
package zion.internal;

public final class IntPair2 {
    public final int first;
    public final int second;

    public IntPair2(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
