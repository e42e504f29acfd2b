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

    /** Puts {@code value} trimmed under {@code key} when it is not blank; returns {@code json}. */
    public static org.json.JSONObject putOptional(String value, org.json.JSONObject json, String key) throws org.json.JSONException {
        if (value != null && !value.trim().isEmpty()) {
            json.put(key, value.trim());
        }
        return json;
    }

    /** The device hash trimmed, or {@code fallback} trimmed when the hash is blank; never null. */
    public static String shortHash(String hash, String fallback) {
        String trimmed = hash == null ? "" : hash.trim();
        if (!trimmed.isEmpty()) {
            return trimmed;
        }
        return fallback == null ? "" : fallback.trim();
    }

    /** The string under {@code key} of {@code object}, or {@code fallback} when the key is missing. */
    public static String optString(String key, org.json.JSONObject object, String fallback) {
        return object.optString(key, fallback);
    }

    /** {@code object} with {@code value} put under {@code key}. */
    public static org.json.JSONObject putString(String value, org.json.JSONObject object, String key) {
        try {
            return object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A new JSON object holding the two given key/value pairs, in order. */
    public static org.json.JSONObject jsonObjectOf(String key1, Object value1, String key2, Object value2) {
        try {
            return new org.json.JSONObject().put(key1, value1).put(key2, value2);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The text trimmed ("" when null); callers pass the same text twice. */
    public static String h(String text, String value) {
        return value == null ? "" : value.trim();
    }

    /** A message body as the search index stores it: trimmed ("" when null); callers pass the same text twice. */
    public static String normalizeText(String text, String value) {
        return value == null ? "" : value.trim();
    }

    /** A user key trimmed and lowercased with {@code locale} ("" when null). */
    public static String normalizeUserKey(String key, Locale locale) {
        return key == null ? "" : key.trim().toLowerCase(locale);
    }

    /** The contact's id trimmed, as the contact is shown and keyed. */
    public static String displayId(com.bravirel.app.pairing.ZionContact contact) {
        return contact.getContactId().trim();
    }

    /** The key of the contact's per-contact caches: its id trimmed and lowercased. */
    public static String slotKey(com.bravirel.app.pairing.ZionContact contact) {
        return contact.getContactId().trim().toLowerCase(Locale.ROOT);
    }

    /** Returns (hash + the long's hash) * multiplier, one step of a data-class hashCode over a long field. */
    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
