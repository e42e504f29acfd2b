package zion.internal;

/**
 * Static helpers that end a StringBuilder and return its text.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /**
     * Appends the value and the closing character, then returns the built string.
     */
    public static String finish(StringBuilder sb, int value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String finish(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Appends the value and the closing text, then returns the built string. */
    public static String appendAndFinish(long value, String end, StringBuilder sb) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
