package zion.internal;

/**
 * Values of enums compiled to ints, where constant k is stored as k + 1 and 0 means null.
 */
public abstract class EnumArrays {
    /**
     * Returns the values of an enum with count constants: 1 to count, in ordinal order.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
