/*
 * Helpers for license activation and device pairing. activateLicenseKey initializes app services,
 * gets the device id and public key, and asks the license server to activate the key. On success
 * it stores activation and expiry times in encrypted prefs, saves the license through
 * LicenseStore, refreshes the view model's entitlement and bumps licenseVersion. activateLicense
 * is a Compose-state wrapper around viewModel.activateLicense that records the outcome in the
 * dialog's MutableStates. countPairingRequests sends pairing requests to several nodes at once and
 * counts the successes, while sendPairingRequest sends one through the PairingClient singleton.
 */
package zion.internal

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bravirel.app.R
import com.bravirel.app.pairing.ZionPairingManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun activateLicense(
    viewModel: ChatViewModel,
    key: String,
    context: android.content.Context,
    isActivating: MutableState<Boolean>,
    licenseInput: MutableState<String>,
    showLicenseDialog: MutableState<Boolean>,
    licenseError: MutableState<String?>
) {
    val result = viewModel.activateLicense(key)
    isActivating.value = false
    if (result) {
        licenseInput.value = ""
        showLicenseDialog.value = false
        // Only a success clears the input, closes the dialog and bumps licenseVersion so observers
        // see a changed value; on failure the typed key stays for a retry.
        viewModel.licenseVersion.intValue += 1
    } else {
        // The error text comes from a string resource, and the dialog stays open to show it.
        licenseError.value = context.getString(R.string.license_activation_error)
    }
}

private suspend fun sendPairingRequest(
    myNodeId: String,
    myFingerprint: String,
    myDisplayName: String,
    targetNodeId: String,
    identityStore: IdentityStore,
    ttlSeconds: Int?
) {
    runCatching {
        // The session token, possibly null, is passed as the storePublicKeyKeycardEd25519
        // argument. Any failure is rethrown to the caller.
        val storePublicKeyKeycardEd25519 = identityStore.getSessionToken()
        PairingClient.getInstance().sendPairingRequest(
            myNodeId = myNodeId,
            myFingerprint = myFingerprint,
            myDisplayName = myDisplayName,
            targetNodeId = targetNodeId,
            storePublicKeyKeycardEd25519 = storePublicKeyKeycardEd25519,
            ttlSeconds = ttlSeconds
        )
    }.getOrThrow()
}

private suspend fun countPairingRequests(
    scope: CoroutineScope,
    targets: List<String>,
    pairingManager: ZionPairingManager,
    context: Context,
    myNodeId: String,
    myDisplayName: String,
    ttlSeconds: Int?
): Int {
    // Each target gets its own async on Dispatchers.IO in the caller's scope, so the requests run
    // concurrently and awaitAll waits for every one; runCatching turns each thrown failure into
    // false instead of letting it cancel the others.
    val results = targets.map { target ->
        scope.async(Dispatchers.IO) {
            runCatching {
                pairingManager.requestPairing(
                    targetNodeId = target,
                    context = context,
                    myNodeId = myNodeId,
                    myDisplayName = myDisplayName,
                    ttlSeconds = ttlSeconds
                )
            }.isSuccess
        }
    }.awaitAll()
    // Example: three targets where one request throws gives 2.
    return results.count { it }
}

private suspend fun activateLicenseKey(
    context: android.content.Context,
    key: String,
    vm: ChatViewModel
): Boolean {
    // An exception from initialization, the device id, key export, the activation call (rethrown
    // by getOrThrow) or storage makes the whole call return false through getOrDefault.
    return runCatching {
        AppServices.initialize(context)
        val nodeId = DeviceIdentifier.computeDeviceId(context)
        val publicKeyBase64 = AppServices.getAuthKeys().publicKeySpkiBase64()
        val result = LicenseClient.activateSuspend(key, nodeId, publicKeyBase64).getOrThrow()
        if (result.activated) {
            // Missing server timestamps fall back: activation to the current time, expiry to 365
            // days (31,536,000,000 ms) after activation.
            val activatedAt = result.activatedAtEpochMs ?: System.currentTimeMillis()
            val expiresAt = result.expiresAtEpochMs ?: (activatedAt + (365L * 24L * 60L * 60L * 1000L))
            val safeContext = context.applicationContext
            // Both timestamps are clamped to at least 0; apply() updates the in-memory prefs at
            // once and writes to disk asynchronously.
            EncryptedPrefsStore.getPrefs(safeContext, "zion_entitlement_enc")
                .edit()
                .putLong("license_activated_at", activatedAt.coerceAtLeast(0L))
                .putLong("license_expires_at", expiresAt.coerceAtLeast(0L))
                .apply()
            LicenseStore.saveLicense(
                context,
                key,
                true,
                true,
                false
            )
            // Entitlement refresh and the version bump come after both stores are written, so
            // observers read the new license state.
            vm.refreshEntitlement()
            vm.licenseVersion.intValue += 1
            true
        } else {
            false
        }
    }.getOrDefault(false)
}
