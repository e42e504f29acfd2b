package zion.internal

import android.content.Context
import android.graphics.Bitmap
import com.bravirel.app.pairing.ZionPairingManager
import zion.internal.IdentityStore as IdentityManager

class PairingCodeRefreshJob(
    private val context: Context,
    private val chatViewModel: ChatViewModel
) {
    suspend fun run() {
        runCatching {
            val identity = IdentityManager.get(context)
            // Without a session token, local data is cleared before the pairing payload is fetched
            // or created.
            if (identity.getSessionToken() == null) {
                identity.clearLocalData()
            }
            val pairing = ZionPairingManager.get(context)
            val payload = pairing.getOrCreatePairingPayload()
            chatViewModel.isRefreshing.value = payload
            val qr: Bitmap = pairing.generatePairingQR()
            chatViewModel.draftState3.value = qr
            // The expiry is stored before updateCountdown runs.
            chatViewModel.connectionState3.value = pairing.activePayloadExpiresAt()
            chatViewModel.updateCountdown()
        }.onFailure { error ->
            chatViewModel.setNameValue(
                "ERRORE: " + error.javaClass.simpleName + ": " + error.message
            )
            // Any failure in the block is shown as the name value. It is logged only when
            // debugEnabled, through the logger if set, otherwise to stdout.
            if (MediaPushHelper.debugEnabled) {
                val logger = MediaPushHelper.logger
                if (logger != null) {
                    logger.invoke(LogLevel.ERROR, "[ZION_PAIR] refreshPairingCode failed", error)
                } else if (MediaPushHelper.debugEnabled) {
                    println("ZION_DEBUG ERROR: [ZION_PAIR] refreshPairingCode failed")
                    error.printStackTrace()
                }
            }
        }
    }
}
