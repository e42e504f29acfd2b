package zion.internal

/**
 * Tor connection state, kept by [TorManager] and [TorDozeController].
 *
 * Users read the ordinal: OFF is 0, BOOTSTRAPPING 1, READY 2, and TOR_BLOCKED and FAILED are
 * 3 and 4. CONNECTING and DISCONNECTED are the phases the connection chip also names.
 */
public enum class TorState {
    OFF,
    BOOTSTRAPPING,
    READY,
    TOR_BLOCKED,
    FAILED,
    CONNECTING,
    DISCONNECTED,
}
