package zion.internal;

/** Static string-building helpers. */
public final class TextJoin {
    private TextJoin() {
    }

    /** Returns prefix followed by value, e.g. append(-1, "byteCount < 0: ") gives "byteCount < 0: -1". */
    public static String append(long value, String prefix) {
        return prefix + value;
    }
}
