package zion.internal;

import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static preference helpers.
 */
public final class PrefUtil {

  private PrefUtil() {}

  /** Returns the encrypted store name, opened through store. */
  public static SharedPreferences openPrefs(Context context, EncryptedPrefsStore store, String name) {
    return EncryptedPrefsStore.getPrefs(context, name);
  }

  /** The trimmed handle, or the fallback when the handle is blank. */
  public static String resolveHandle(Context context, String handle, String fallback) {
    String trimmed = handle == null ? "" : handle.trim();
    return trimmed.isEmpty() ? fallback : trimmed;
  }

  /** Returns value trimmed; callers pass the same text twice, and context is not read. */
  public static String resolvePref(Context context, String text, String value) {
    return value.trim();
  }

  /** Whether the two texts are equal once both are lowercased with locale. */
  public static boolean matchesIgnoreCase(String text, String other, Locale locale) {
    return text.toLowerCase(locale).equals(other.toLowerCase(locale));
  }

  /** Appends {@code first}, {@code label}, {@code second} and {@code tail} to builder, in that order. */
  public static void appendInts(StringBuilder builder, int first, String label, int second, String tail) {
    builder.append(first).append(label).append(second).append(tail);
  }

  /** Appends {@code first}, {@code label}, {@code second} and {@code tail} to builder, in that order. */
  public static void appendStrings(StringBuilder builder, String first, String label, String second, String tail) {
    builder.append(first).append(label).append(second).append(tail);
  }
}
