package zion.internal;

/**
 * One-method contract that takes five int arguments and reports whether they are in bounds.
 */
public interface RangeChecker {
    boolean isInBounds(int i, int i2, int i3, int i4, int i5);
}
