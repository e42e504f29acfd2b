package zion.internal

import android.content.Context
import com.bravirel.app.crypto.ZionPrivacyCrypto

class PrivacyEncryptJob(
    private val context: Context,
    private val messageId: String,
    private val plaintext: ZionPrivacyCrypto.PrivacyPlaintext,
    private val token: Long
) {
    /**
     * An exception from the download still propagates after the token is removed.
     */
    suspend fun run() {
        try {
            RelayMessaging.downloadRelayMedia(context, messageId, plaintext)
        } finally {
            // The token is released whether the call succeeds or fails.
            RelayMessaging.recentRelayIds.remove(token)
        }
    }
}
