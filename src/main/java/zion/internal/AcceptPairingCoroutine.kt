/*
 * Suspends while the context's pairing manager accepts the request, returning acceptPairing's
 * result.
 */
package zion.internal

import com.bravirel.app.pairing.PairingRequest
import com.bravirel.app.pairing.ZionPairingManager

suspend fun acceptPairingCoroutine(context: android.content.Context, request: PairingRequest) =
    ZionPairingManager.get(context).acceptPairing(request)
