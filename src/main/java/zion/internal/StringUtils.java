package zion.internal;

import org.json.JSONObject;

import org.json.JSONException;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Static string helpers backed by the Kotlin text functions.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Same as {@link #contains}: callers pass {@code true} for a case-insensitive match. */
    public static boolean containsIgnoreCase(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** Returns the first {@code count} characters of {@code text}. */
    public static String take(int count, String text) {
        return StringsKt.take(text, count);
    }

    /** Splits at any of the delimiters, keeping empty parts ("$default" form of Kotlin's split). */
    public static List<String> split(CharSequence text, String[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Returns {@code value} trimmed; callers pass the same text twice. */
    public static String trimmed(String text, String value) {
        return StringsKt.trim((CharSequence) value).toString();
    }

    /** The trimmed string under {@code key}, or the trimmed {@code fallback} when it is missing. */
    public static String optTrimmed(String key, JSONObject object, String fallback) {
        return StringsKt.trim((CharSequence) object.optString(key, fallback)).toString();
    }

    /** Puts {@code value} trimmed under {@code key} and returns {@code object}. */
    public static JSONObject putTrimmed(String value, JSONObject object, String key) throws JSONException {
        return object.put(key, StringsKt.trim((CharSequence) value).toString());
    }

    /** The text as a decimal long, or null when it is not one. */
    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** The text before the first delimiter, or the whole text when there is none. */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** {@code text} without the given characters at its end, e.g. trimEnd("https://a/", '/') is "https://a". */
    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    public static boolean containsText(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean isBlankText(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** True when the text is null or has no characters. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** One character of {@code chars}, picked at random. */
    public static char randomChar(CharSequence chars) {
        return StringsKt.random(chars, kotlin.random.Random.Default);
    }
}
