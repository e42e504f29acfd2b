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

    /** The string under {@code key} of {@code object}, or {@code fallback} when the key is missing. */
    public static String optString(String key, org.json.JSONObject object, String fallback) {
        return object.optString(key, fallback);
    }
}
