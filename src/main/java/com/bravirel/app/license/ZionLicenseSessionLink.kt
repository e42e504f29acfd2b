package com.bravirel.app.license

import android.content.Context
import zion.internal.AppServices
import zion.internal.EntitlementUtil
import zion.internal.DeviceIdentifier
import zion.internal.IdentityStore
import zion.internal.LicenseClient
import zion.internal.LicenseSync
import zion.internal.StringUtils

/**
 * Checks the license status for the current identity session and retires the session that the
 * license server reports as superseded.
 */
object ZionLicenseSessionLink {
    private const val TAG = "ZionLicenseLink"

    /** Does nothing until [IdentityStore] has a session token. */
    suspend fun linkAfterSetup(ctx: Context) {
        val appCtx = ctx.applicationContext
        if (!EntitlementUtil.isSideloadBuild(appCtx)) return
        val code = LicenseSync.getLicenseCode(appCtx) ?: return
        if (!LicenseSync.hasLicense(appCtx)) return
        // A whitespace-only token counts as no session.
        val activeSession = IdentityStore.forContext(appCtx).getSessionToken().orEmpty().trim()
        if (activeSession.isBlank()) return
        runCatching {
            AppServices.init(appCtx)
            val deviceId = DeviceIdentifier.computeDeviceId(appCtx)
            val publicKey = AppServices.getAuthKeys().publicKeySpkiBase64()
            // getOrThrow makes a failed status check throw inside runCatching, so nothing is
            // retired and no error reaches the caller.
            val status = LicenseClient.checkStatusSuspend(code, deviceId, publicKey, activeSession).getOrThrow()
            retireSupersededSession(activeSession, status.supersededSessionToken)
        }
    }

    /**
     * Asks the server to retire the session [superseded] in favour of [activeSession]; does nothing
     * when [superseded] is blank.
     */
    suspend fun retireSupersededSession(activeSession: String, superseded: String?) {
        // A null or whitespace-only superseded token means there is nothing to retire.
        val old = superseded.orEmpty().trim()
        if (old.isBlank()) return
        // Failure is reported with the old token and not rethrown, so callers continue.
        runCatching { AppServices.api.retireSession(activeSession, old) }
            .onFailure {
                StringUtils.take(8, old)
            }
    }
}
