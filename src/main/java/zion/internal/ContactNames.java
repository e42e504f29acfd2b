package zion.internal;

import java.util.Collection;
import java.util.Locale;

/**
 * Static helpers for contact names and ids.
 */
public final class ContactNames {
    private ContactNames() {
    }

    public static void addLowercase(String value, Locale locale, Collection<String> target) {
        target.add(value.toLowerCase(locale));
    }
    /**
     * Appends the text and the closing character to the builder and returns the built string.
     */
    public static String finish(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }
}
