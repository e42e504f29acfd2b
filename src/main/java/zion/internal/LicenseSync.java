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

  /** The stored licence code (see LicenseStore.saveLicense), or null when none is stored. */
  public static String getLicenseCode(Context context) {
    String code = EncryptedPrefsStore.getPrefs(context, PREFS_NAME).getString("license_code", null);
    if (code == null || code.trim().isEmpty()) {
      return null;
    }
    return code.trim();
  }

  /** Whether a licence code is stored and was recorded as good. */
  public static boolean hasLicense(Context context) {
    return getLicenseCode(context) != null
        && EncryptedPrefsStore.getPrefs(context, PREFS_NAME).getBoolean("license_ok", false);
  }

  /** Whether the stored licence is good and the licence server confirmed it. */
  public static boolean isLicenseValid(Context context) {
    return hasLicense(context)
        && EncryptedPrefsStore.getPrefs(context, PREFS_NAME).getBoolean("license_server_verified", false);
  }

  /**
   * Whether the legal documents must be accepted again: until both consents are recorded for the
   * current documents version (see LegalAcceptanceManager).
   */
  public static boolean needsReconsent(Context context) {
    android.content.SharedPreferences prefs = EncryptedPrefsStore.getPrefs(context, PREFS_NAME);
    return !(prefs.getBoolean("legal_privacy_accepted", false)
        && prefs.getBoolean("legal_terms_accepted", false)
        && "2026-06-enforcement".equals(prefs.getString("legal_docs_version", "")));
  }
}
