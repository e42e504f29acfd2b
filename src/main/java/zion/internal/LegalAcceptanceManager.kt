package zion.internal

import android.content.Context

/** The legal consent record that the reconsent screens update. */
object LegalAcceptanceManager {
    /**
     * Records both consents for the current documents version, so the reconsent gate no longer
     * shows: Play builds in the entitlement store (play_ keys), other builds in the licence store.
     */
    fun clearReconsentRequired(context: Context) {
        if (EntitlementUtil.isPlayStoreBuild(context)) {
            EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_entitlement_enc").edit()
                .putBoolean("play_legal_privacy_accepted", true)
                .putBoolean("play_legal_terms_accepted", true)
                .putString("play_legal_docs_version", "2026-06-enforcement")
                .apply()
        } else {
            LicenseSync.preferences(context).edit()
                .putBoolean("legal_privacy_accepted", true)
                .putBoolean("legal_terms_accepted", true)
                .putString("legal_docs_version", "2026-06-enforcement")
                .apply()
        }
    }
}
