package zion.internal;

/** One step of a data-class hashCode over a float field. */
public final class FloatHashes {
    private FloatHashes() {
    }

    /** Returns (hash + the float's hash) * multiplier. */
    public static int combine(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }
}
