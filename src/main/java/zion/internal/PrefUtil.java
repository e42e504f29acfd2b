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
}
