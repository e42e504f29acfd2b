package zion.internal;

/** I/O helpers for encoded text: the value of one hex digit. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Value 0-15 of a hex digit (either case); any other character throws IllegalArgumentException. */
    public static int decodeHexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
}
