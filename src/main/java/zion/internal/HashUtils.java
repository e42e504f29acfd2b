package zion.internal;

/** Steps of a field-by-field hash code. */
public final class HashUtils {
    private HashUtils() {
    }

    /** Adds the string's hash (0 for null) to {@code hash} and multiplies the sum by {@code multiplier}. */
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
