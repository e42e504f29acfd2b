package zion.internal;

/**
 * Static string-building helpers.
 */
public final class ComposeNodeHelper {
    private ComposeNodeHelper() {
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String joinThree(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }
}
