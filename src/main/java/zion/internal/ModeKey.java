/*
 * Declares four shared ModeKey constants; ModeKey adds no fields or methods to
 * AbstractDelegateBase.
 */
package zion.internal;

public final class ModeKey extends AbstractDelegateBase {
    public static final ModeKey MODE_A = new ModeKey();
    public static final ModeKey MODE_B = new ModeKey();
    public static final ModeKey MODE_C = new ModeKey();
    public static final ModeKey MODE_D = new ModeKey();
}
