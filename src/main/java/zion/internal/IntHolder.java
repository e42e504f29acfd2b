package zion.internal;

/**
 * Holds one int, fixed at construction.
 */
public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
