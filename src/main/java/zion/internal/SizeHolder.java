/*
 * Mutable holder for one float size, which is 0 until set.
 */
package zion.internal;

public final class SizeHolder {
    public float size;
}
