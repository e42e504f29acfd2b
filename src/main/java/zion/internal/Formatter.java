package zion.internal;

/**
 * Static helpers for hash codes and short messages ending in a number.
 */
public final class Formatter {
    private Formatter() {
    }

    /**
     * Returns (hash + value.hashCode()) * multiplier, one step of a data-class hashCode.
     */
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String concatInt(int value, String prefix) {
        return prefix + value;
    }

    public static String format(int value, String prefix) {
        return prefix + value;
    }

    /** (hash + the boolean's hash) * multiplier, one step of a data-class hashCode. */
    public static int combine(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same as {@link #combine(int, int, String)}. */
    public static int addHash(int hash, int multiplier, String value) {
        return combine(hash, multiplier, value);
    }

    /** A new builder holding {@code prefix}, then {@code value}, then {@code suffix}. */
    public static StringBuilder startBuilder(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** (hash + value.hashCode()) * multiplier, the String step of a data-class hashCode. */
    public static int combineString(int hash, int multiplier, String value) {
        return combine(hash, multiplier, value);
    }

    /** scale * (base + range * t): a particle alpha from its brightness and an animation fraction. */
    public static float mix(float scale, float base, float range, float t) {
        return scale * (base + range * t);
    }
}
