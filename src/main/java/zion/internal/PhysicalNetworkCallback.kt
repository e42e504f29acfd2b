package zion.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * The Tor service's watch on the device networks: a network coming up tells TorManager and lets
 * TorDozeController retry; losing the last one tells TorManager and blocks Tor as in airplane mode.
 */
class PhysicalNetworkCallback(
    private val context: Context,
    private val cm: ConnectivityManager,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        TorManager.onNetworkAvailable()
        TorDozeController.retryConnection(context)
    }

    override fun onLost(network: Network) {
        // Another network may still be up; only the loss of the last one counts.
        if (cm.activeNetwork != null) return
        TorManager.onNetworkLost()
        TorDozeController.onAirplaneMode(context)
    }
}
