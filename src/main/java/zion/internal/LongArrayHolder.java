package zion.internal;

public abstract class LongArrayHolder {
    public static final long[] EMPTY;

    static {
        new vx1(0);
        // Shared zero-length array. It has no elements to change, so one instance can be reused.
        EMPTY = new long[0];
    }
}
