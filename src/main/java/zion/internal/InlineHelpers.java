package zion.internal;

/**
 * Static string-concatenation helpers.
 */
public final class InlineHelpers {
    private InlineHelpers() {
    }

    /** The text followed by the number, e.g. (2, "Channels:") gives "Channels:2". */
    public static String concat(int value, String text) {
        return text + value;
    }
}
