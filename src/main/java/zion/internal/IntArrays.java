package zion.internal;

/** Shared int arrays. */
public final class IntArrays {
    /** The shared zero-length int array. */
    public static final int[] EMPTY = new int[0];

    private IntArrays() {
    }
}
