package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Moves the values of a legacy plain SharedPreferences file into its encrypted store.
 */
public final class LegacyPrefsMigrator {

  private LegacyPrefsMigrator() {}

  /**
   * Copies every value of plainName into encName, then clears plainName. A key already present in
   * the encrypted store keeps its encrypted value, as that one is the newer. Failures are swallowed
   * and leave the plain file as it was.
   */
  @SuppressWarnings("unchecked")
  public static void migrate(Context context, String plainName, String encName) {
    try {
      SharedPreferences plainPrefs = context.getSharedPreferences(plainName, Context.MODE_PRIVATE);
      Map<String, ?> all = plainPrefs.getAll();
      if (all.isEmpty()) {
        return;
      }
      SharedPreferences encPrefs = EncryptedPrefsStore.getPrefs(context, encName);
      SharedPreferences.Editor editor = encPrefs.edit();
      for (Map.Entry<String, ?> entry : all.entrySet()) {
        String key = entry.getKey();
        Object val = entry.getValue();
        if (key == null || val == null || encPrefs.contains(key)) {
          continue;
        }
        if (val instanceof String) {
          editor.putString(key, (String) val);
        } else if (val instanceof Boolean) {
          editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Integer) {
          editor.putInt(key, (Integer) val);
        } else if (val instanceof Long) {
          editor.putLong(key, (Long) val);
        } else if (val instanceof Float) {
          editor.putFloat(key, (Float) val);
        } else if (val instanceof Set) {
          editor.putStringSet(key, (Set<String>) val);
        }
      }
      // commit() so the plain copy is cleared only once the encrypted values are on disk.
      if (editor.commit()) {
        plainPrefs.edit().clear().commit();
      }
    } catch (Throwable e) {
      Logger2.error("legacy_prefs_migration_failed:" + plainName, e);
    }
  }
}
