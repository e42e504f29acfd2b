/*
 * Reports relay health by checking the stored relay address with the current signal strength. A
 * missing address only triggers a refresh attempt.
 */
package zion.internal

class RelayHealthCheck(private val prefs: ZionPrefs) {

  suspend fun run(): Boolean {
    // An unavailable signal reading is sent as 0.
    val signal = SignalStrengthProvider.current(prefs.context) ?: 0
    val address = prefs.relayAddress()?.trim() ?: ""
    if (address.isBlank()) {
      // Without an address only a refresh is requested; its failures are ignored.
      runCatching { prefs.fetchRelayAddress() }
      return true
    }
    val result = runCatching {
      prefs.apiClient.checkRelay(address, signal)
      NetworkStatus.markReachable()
      true
    }
    // Success returns true. Any failure's outcome comes from handleFailure.
    val error = result.exceptionOrNull() ?: return result.getOrThrow()
    return ZionPrefs.handleFailure(prefs, error)
  }
}
