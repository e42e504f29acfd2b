/*
 * A single-method contract for anything that reports an integer size.
 */
package zion.internal;

public interface SizeProvider {
    public abstract int getSize();
}
