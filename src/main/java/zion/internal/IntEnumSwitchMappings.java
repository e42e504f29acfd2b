/*
 * Builds a lookup table sized to EnumArrays.values(3) that maps position 0 to 1 and leaves the
 * other positions at 0.
 */
package zion.internal;

public abstract class IntEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[EnumArrays.values(3).length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
