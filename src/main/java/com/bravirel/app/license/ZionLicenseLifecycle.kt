package com.bravirel.app.license

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import zion.internal.AppServices
import zion.internal.EntitlementUtil
import zion.internal.DeviceIdentifier
import zion.internal.IdentityStore
import zion.internal.LicenseClient
import zion.internal.LicenseSync

/**
 * Releases this device's license slot when the package is removed (see [ZionLicenseReleaseReceiver])
 * or, best-effort, when the process shuts down.
 *
 * Also pings the license server while the app is in use.
 */
object ZionLicenseLifecycle {
    private const val TAG = "ZionLicense"
    /**
     * SupervisorJob keeps one failed ping from cancelling the scope for later pings. IO suits the
     * network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun install(app: Context) {
        val appCtx = app.applicationContext
        // addShutdownHook throws once shutdown has begun, and that error is dropped. Hooks are not
        // guaranteed to run when the process is killed.
        runCatching {
            Runtime.getRuntime().addShutdownHook(
                Thread {
                    // Each install call registers another hook.
                    releaseIfLicensed(appCtx)
                },
            )
        }
    }

    /**
     * Verifies the device on the license server, retires a superseded session and activates the
     * device when it could not be verified. Only runs for sideload builds that hold a license code.
     */
    fun pingIfLicensed(ctx: Context) {
        val appCtx = ctx.applicationContext
        if (!EntitlementUtil.isSideloadBuild(appCtx)) return
        if (ZionLicenseManager.shouldSkipLicenseServerPing(appCtx)) return
        val code = LicenseSync.getLicenseCode(appCtx) ?: return
        if (!LicenseSync.hasLicense(appCtx)) return
        scope.launch {
            runCatching {
                AppServices.init(appCtx)
                val deviceId = DeviceIdentifier.computeDeviceId(appCtx)
                val publicKey = AppServices.getAuthKeys().publicKeySpkiBase64()
                // A null or whitespace-only token becomes empty, which skips the status check
                // below.
                val active =
                    IdentityStore.forContext(appCtx).getSessionToken()?.trim().orEmpty()
                val verified = LicenseClient.verifyDeviceSuspend(code, deviceId, publicKey).map { it.activated }
                if (!active.isBlank()) {
                    // Nested so a failed status check or retirement still lets activation run.
                    runCatching {
                        val status =
                            LicenseClient.checkStatusSuspend(code, deviceId, publicKey, active).getOrNull()
                        ZionLicenseSessionLink.retireSupersededSession(active, status?.supersededSessionToken)
                    }
                }
                // Activate only when the device could not be verified.
                if (!verified.getOrDefault(false)) {
                    LicenseClient.activateSuspend(code, deviceId, publicKey)
                }
            }.onFailure {
                runCatching {
                    AppServices.init(appCtx)
                    val deviceId = DeviceIdentifier.computeDeviceId(appCtx)
                    val publicKey = AppServices.getAuthKeys().publicKeySpkiBase64()
                    LicenseClient.activateSuspend(code, deviceId, publicKey)
                }
            }
        }
    }

    fun releaseIfLicensed(ctx: Context) {
        val appCtx = ctx.applicationContext
        if (!EntitlementUtil.isSideloadBuild(appCtx)) return
        val code = LicenseSync.getLicenseCode(appCtx) ?: return
        if (!LicenseSync.hasLicense(appCtx)) return
        runCatching {
            // This can run from the shutdown hook or the receiver before services were set up.
            if (!AppServices.isInitialized()) {
                AppServices.init(appCtx)
            }
            val deviceId = DeviceIdentifier.computeDeviceId(appCtx)
            val publicKey = AppServices.getAuthKeys().publicKeySpkiBase64()
            LicenseClient.deactivate(code, deviceId, publicKey)
        }
    }
}
