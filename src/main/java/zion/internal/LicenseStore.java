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
}
