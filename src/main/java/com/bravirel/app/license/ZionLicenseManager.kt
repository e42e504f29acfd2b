/*
 * Gates app access, legal reconsent and license activation by build channel: Play Store builds
 * check stored legal acceptance and subscription entitlement, sideload builds check LicenseSync's
 * license state. It keeps no state of its own.
 */
package com.bravirel.app.license

import android.content.Context
import zion.internal.EntitlementState as AccessStatus
import zion.internal.EntitlementUtil
import zion.internal.EncryptedPrefsStore
import zion.internal.LicenseSync
import zion.internal.PrefUtil

object ZionLicenseManager {
    /**
     * Play Store builds need reconsent unless both acceptance flags are true and the stored docs
     * version matches; builds of neither channel never need it.
     */
    fun needsLegalReconsent(ctx: Context): Boolean = when {
        EntitlementUtil.isPlayStoreBuild(ctx) -> {
            val prefs = EncryptedPrefsStore.getPrefs(ctx, "zion_entitlement_enc")
            !(
                prefs.getBoolean("play_legal_privacy_accepted", false) &&
                    prefs.getBoolean("play_legal_terms_accepted", false) &&
                    prefs.getString("play_legal_docs_version", "") == "2026-06-enforcement"
                )
        }

        EntitlementUtil.isSideloadBuild(ctx) -> LicenseSync.needsReconsent(ctx)
        else -> false
    }
    fun shouldSkipSubscriptionEnforcement(): Boolean = false

    fun shouldSkipLicenseServerPing(ctx: Context): Boolean = EntitlementUtil.isPlayStoreBuild(ctx)

    /**
     * On sideload builds, both ALLOWED and NEEDS_LICENSE_CODE pass only if the license is valid;
     * other statuses deny.
     */
    fun isAppAccessAllowed(ctx: Context): Boolean {
        val status = EntitlementUtil.checkEntitlement(ctx)
        if (status == AccessStatus.ALLOWED) {
            return if (EntitlementUtil.isSideloadBuild(ctx)) LicenseSync.isLicenseValid(ctx) else true
        }
        if (EntitlementUtil.isSideloadBuild(ctx) && status == AccessStatus.NEEDS_LICENSE_CODE) {
            return LicenseSync.isLicenseValid(ctx)
        }
        return false
    }

    /**
     * Non-Play builds show activation when the license is invalid or entitlement reports
     * EXPIRED_LICENSE.
     */
    fun shouldShowLicenseActivation(ctx: Context): Boolean = when {
        EntitlementUtil.isPlayStoreBuild(ctx) -> EntitlementUtil.checkEntitlement(ctx) == AccessStatus.NEEDS_PLAY_SUBSCRIPTION
        else -> !LicenseSync.isLicenseValid(ctx) || EntitlementUtil.checkEntitlement(ctx) == AccessStatus.EXPIRED_LICENSE
    }
}
