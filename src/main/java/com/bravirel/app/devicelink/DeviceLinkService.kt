/*
 * Sends this device's vault to a newly linked device identified by a scanned QR code.
 * resolveDeviceLinkQr reduces the raw QR to a session id, a receiver public key and a receiver
 * device id. It takes them straight from a full payload, or it fetches the session from
 * DeviceSyncService and checks that it has not expired. sendVaultToNewDevice runs on the IO
 * dispatcher and works in this order: it creates an ephemeral key pair and a fresh link key,
 * stores that key, builds and encrypts the vault for the receiver, records both devices locally
 * and pushes the ciphertext. It then registers both devices with the API when a fingerprint
 * exists. Progress is reported through onStatus, and a rejected QR, an expired session or a failed
 * push throws IllegalStateException through fail.
 */
package com.bravirel.app.devicelink

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.AppServices
import zion.internal.DeviceFingerprint
import zion.internal.ZionApiClient
import zion.internal.DeviceSyncService

object DeviceLinkService {

    /**
     * The three values that both QR forms reduce to, all of which sendVaultToNewDevice needs.
     */
    data class ResolvedQr(
        val sessionId: String,
        val receiverPubKey: String,
        val receiverDeviceId: String,
    )

    // A full QR payload is used directly; otherwise the QR only carries a session id to look up.
    private suspend fun resolveDeviceLinkQr(
        context: Context,
        qrRaw: String,
        onStatus: (String) -> Unit,
    ): ResolvedQr {
        /**
         * Parse errors are swallowed so that a QR which is not a full payload falls through to the
         * session-id form instead of aborting.
         */
        val fromLegacy = try {
            DeviceLinkProtocol.parseDeviceLinkQr(qrRaw)
        } catch (e: Exception) {
            null
        }
        if (fromLegacy != null) {
            return ResolvedQr(
                sessionId = fromLegacy.sessionId,
                receiverPubKey = fromLegacy.pubKey,
                receiverDeviceId = fromLegacy.deviceId,
            )
        }

        val sessionId = try {
            DeviceLinkProtocol.parseDeviceLinkSessionId(qrRaw)
        } catch (e: Exception) {
            null
        }
        /**
         * fail returns Nothing, so past this check the compiler treats sessionId as a non-null
         * String.
         */
        if (sessionId.isNullOrBlank()) {
            fail("QR non valido o scaduto.")
        }

        onStatus("[FETCHING SESSION...]")
        val session: ZionApiClient.DeviceSyncSessionInfo? = DeviceSyncService.syncDeviceInfo(sessionId)
        /**
         * The same Nothing-based smart cast makes session non-null below.
         */
        if (session == null) {
            fail("Sessione non trovata o scaduta.")
        }
        /**
         * The comparison is in epoch milliseconds and strict: with expiresAt = 1000, a clock
         * reading of 1000 passes and 1001 fails.
         */
        if (System.currentTimeMillis() > session.expiresAt) {
            fail(
                "Sessione scaduta — rigenera il QR sul PC.",
            )
        }

        return ResolvedQr(session.sessionId, session.receiverEphemeralPubKey, session.receiverDeviceId)
    }

    suspend fun sendVaultToNewDevice(context: Context, qrRaw: String, onStatus: (String) -> Unit) =
        withContext(Dispatchers.IO) {
            // AppServices is initialized with the application context before any store or API call
            // below uses it.
            val app = context.applicationContext
            AppServices.init(app)

            val resolved = resolveDeviceLinkQr(app, qrRaw, onStatus)
            val sessionId = resolved.sessionId
            val receiverPubKey = resolved.receiverPubKey

            onStatus("[STABILISHING SECURE TUNNEL...]")
            // A new key pair is made on every call; its private half encrypts the vault and its
            // public half travels with the push.
            val android = DeviceLinkCrypto.generateEphemeralKeyPair()
            // The link key is saved before the payload is built, and the same key is embedded in
            // the payload; any previously stored key is overwritten.
            val sharedKeyB64 = DeviceLinkCrypto.generateDeviceLinkKey()
            DeviceLinkStore.saveDeviceLinkKeyB64(app, sharedKeyB64)

            onStatus("[DUMPING ENCRYPTED VAULT...]")
            val vaultPayload = DeviceVault.buildDeviceVaultPayload(app, sharedKeyB64)
            val payloadBytes = vaultPayload.toString().toByteArray(Charsets.UTF_8)

            val encryptedB64 = DeviceLinkCrypto.encryptVaultForPairing(
                ephemeralPrivateB64 = android.privateKeyBase64,
                receiverEphemeralPubB64 = receiverPubKey,
                plaintext = payloadBytes,
            )

            onStatus("[TRANSFERRING ENCRYPTED VAULT...]")
            // The first call creates and persists the id, so the sender id pushed below matches
            // the self entry registered next.
            val localDeviceId = DeviceLinkStore.getLocalDeviceId(app)
            DeviceLinkStore.registerSelfDevice(app)
            // The upsert is keyed by deviceId, so relinking the same receiver replaces its entry
            // rather than adding one.
            DeviceLinkStore.upsertLinkedDevice(
                app,
                LinkedDevice(
                    deviceId = resolved.receiverDeviceId,
                    label = "PC collegato",
                    platform = "desktop",
                    linkedAt = System.currentTimeMillis(),
                    isSelf = false,
                ),
            )
            // The receiver needs this device's ephemeral public key to decrypt the vault.
            val pushed = DeviceSyncService.pushDeviceSync(
                sessionId = sessionId,
                encryptedPayload = encryptedB64,
                senderEphemeralPubKey = android.publicKeyBase64,
                senderDeviceId = localDeviceId,
            )

            // A false return from the push becomes an IllegalStateException, so the caller sees it
            // like the other failures.
            if (!pushed) {
                fail("Invio vault fallito.")
            }

            // A null or blank fingerprint skips server registration, and the transfer still
            // finishes with the complete status.
            val fingerprint = DeviceFingerprint.getInstance(app).get()?.trim().orEmpty()
            if (fingerprint.isNotBlank()) {
                val label = DeviceLinkStore.defaultDeviceLabel()
                // Both devices are registered under this device's fingerprint, first this device
                // and then the receiver.
                AppServices.getApi().registerDevice(fingerprint, localDeviceId, label, "android")
                AppServices.getApi().registerDevice(
                    fingerprint = fingerprint,
                    deviceId = resolved.receiverDeviceId,
                    label = "PC collegato",
                    platform = "desktop",
                )
            }

            onStatus("[SYNC COMPLETE]")
        }
}
