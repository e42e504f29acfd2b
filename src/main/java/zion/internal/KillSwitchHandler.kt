package zion.internal

import android.content.Context

/** What follows the Tor kill switch outside the controller. */
object KillSwitchHandler {
    /** The kill switch blocked Tor: the Tor notification shows it as disconnected. */
    fun onActivated(context: Context) {
        TorNotifier.handler.post { TorNotifier.notify(context, TorStatus.ERROR) }
    }
}
