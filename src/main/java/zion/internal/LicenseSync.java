package zion.internal;

import android.content.Context;

/**
 * Licence state kept in the encrypted "zion_license_enc" store.
 */
public final class LicenseSync {

  private static final String PREFS_NAME = "zion_license_enc";

  private LicenseSync() {}

  /** Opens (and so migrates) the licence store ahead of its first read. */
  public static void prepare(Context context) {
    EncryptedPrefsStore.getPrefs(context, PREFS_NAME);
  }

  /** The licence store itself, for flags kept beside the licence (e.g. same_device_reactivation). */
  public static android.content.SharedPreferences preferences(Context context) {
    return EncryptedPrefsStore.getPrefs(context, PREFS_NAME);
  }
}
