/*
 * Rebuilds the pairing payload and QR bitmap and stores them, with the expiry time, in the view
 * model's state before refreshing its countdown. Any failure is caught and shown through
 * setNameValue with its class and message, and it is logged only when debugging is on.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager

internal class RegeneratePairingCodeJob(
    private val context: Context,
    private val logger: ChatViewModel,
) {
    suspend fun run() {
        runCatching {
            val localIdentity = IdentityStore.get(context)
            // Local data is cleared only when no session token exists, and before a fresh payload
            // is generated.
            if (localIdentity.getSessionToken() == null) localIdentity.clearLocalData()
            val pairingManager = ZionPairingManager.get(context)
            logger.pairingPayload.value = pairingManager.regeneratePayload()
            logger.pairingQrBitmap.value = pairingManager.generatePairingQR()
            logger.pairingExpiresAt.value = pairingManager.activePayloadExpiresAt()
            logger.updateCountdown()
        }.onFailure { ex ->
            logger.setNameValue("ERRORE: ${ex::class.java.simpleName}: ${ex.message}")
            if (MediaPushHelper.debugEnabled) {
                val sink = MediaPushHelper.logger
                // Prefers the installed log sink; the stdout fallback runs only when none is set.
                if (sink != null) {
                    sink.invoke(LogLevel.ERROR, "[ZION_PAIR] regeneratePairingCode failed", ex)
                } else if (MediaPushHelper.debugEnabled) {
                    // No log sink installed: fall back to stdout
                    println("ZION_DEBUG ERROR: [ZION_PAIR] regeneratePairingCode failed")
                    ex.printStackTrace()
                }
            }
        }
    }
}
