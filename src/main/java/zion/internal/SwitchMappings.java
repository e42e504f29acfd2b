/*
 * Builds a table from StateKind ordinal to case number in mostly reversed order: ordinals 6, 5, 4,
 * 3 and 2 map to 1 through 5, ordinal 0 maps to 6 and ordinal 1 maps to 7. Any other ordinal stays
 * 0.
 */
package zion.internal;

public abstract class SwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[StateKind.values().length];
        try {
            is[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
