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

  /**
   * Lowercase hex SHA-256 of value trimmed, so a stored id never holds the token itself; "" when value
   * is blank. Callers pass the same text twice, and context is not read.
   */
  public static String hashedId(Context context, String text, String value) {
    String trimmed = value == null ? "" : value.trim();
    if (trimmed.isEmpty()) {
      return "";
    }
    try {
      byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
          .digest(trimmed.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder(digest.length * 2);
      for (byte b : digest) {
        hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The user key trimmed ("" when null); callers pass the same text twice, and context is not read. */
  public static String resolveUserKey(Context context, String text, String value) {
    return value == null ? "" : value.trim();
  }
}
