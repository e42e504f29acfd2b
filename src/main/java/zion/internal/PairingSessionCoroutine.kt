/*
 * Starts pairing to a given session by passing the session id to the pairing manager.
 */
package zion.internal

import android.content.Context

import com.bravirel.app.pairing.ZionPairingManager

internal class PairingSessionCoroutine(private val context: Context, private val sessionId: String) {
    suspend fun run() {
        ZionPairingManager.get(context).initiatePairingToSession(sessionId)
    }
}
