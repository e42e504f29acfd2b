package zion.internal;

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
}
