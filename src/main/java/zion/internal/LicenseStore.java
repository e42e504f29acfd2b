package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** The sideload licence record in the encrypted "zion_license_enc" store. */
public final class LicenseStore {
    private static final String PREFS_NAME = "zion_license_enc";

    private LicenseStore() {
    }

    /**
     * Records the customer of a licence the server has just activated: the id and email of the
     * account's member (either may be null when the answer names none; a null removes the old value).
     */
    public static void setLicenseKey(Context context, String customerId, String customerEmail) {
        SharedPreferences.Editor editor = EncryptedPrefsStore.getPrefs(context, PREFS_NAME).edit();
        if (customerId == null || customerId.trim().isEmpty()) {
            editor.remove("customer_id");
        } else {
            editor.putString("customer_id", customerId.trim());
        }
        if (customerEmail == null || customerEmail.trim().isEmpty()) {
            editor.remove("customer_email");
        } else {
            editor.putString("customer_email", customerEmail.trim());
        }
        editor.apply();
    }

    /**
     * Writes the licence record: the code as entered (trimmed), whether the licence server confirmed
     * it, whether it is good, and whether a later network error should clear it.
     */
    public static void saveLicense(Context context, String key, boolean serverVerified, boolean ok, boolean shouldClearOnNetworkError) {
        EncryptedPrefsStore.getPrefs(context, PREFS_NAME).edit()
                .putString("license_code", key.trim())
                .putBoolean("license_server_verified", serverVerified)
                .putBoolean("license_ok", ok)
                .putBoolean("license_clear_on_network_error", shouldClearOnNetworkError)
                .apply();
    }

    /** True when the licence server has checked the stored code and refused it. */
    public static boolean isRevoked(Context context) {
        SharedPreferences prefs = EncryptedPrefsStore.getPrefs(context, PREFS_NAME);
        return prefs.contains("license_code") && prefs.getBoolean("license_server_verified", false)
                && !prefs.getBoolean("license_ok", false);
    }

    /** Whether a licence code is stored and was recorded as good. */
    public static boolean hasLicense(Context context) {
        return LicenseSync.hasLicense(context);
    }

    /** Whether the stored licence is good and the licence server confirmed it. */
    public static boolean isLicenseValid(Context context) {
        return LicenseSync.isLicenseValid(context);
    }
}
