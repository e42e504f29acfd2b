/*
 * Holds one shared ux1 instance, constructed with the argument 0.
 */
package zion.internal;

public abstract class ZeroValueHolder {
    public static final ux1 ZERO_VALUE = new ux1(0);
}
