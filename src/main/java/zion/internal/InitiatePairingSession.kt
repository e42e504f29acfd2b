/*
 * Starts pairing to a found session using its normalized token and a lowercased requested name.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale

internal suspend fun initiatePairingSession(viewModel: ChatViewModel, context: Context, session: FoundSessionToken) {
    val chosenName = viewModel.getDraftName().trim().lowercase()
    // A blank draft falls back to the current peer, e.g. peer " Bob " requests "bob".
    val requestedName = chosenName.ifBlank { viewModel.getCurrentPeer().trim().lowercase() }
    val pairing = ZionPairingManager.get(context)
    pairing.initiatePairingToSession(normalizeSessionCode(session.sessionToken, Locale.ROOT), requestedName)
}
