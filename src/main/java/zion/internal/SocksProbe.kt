package zion.internal

import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.net.Socket

/** Whether Tor's SOCKS port answers on the loopback. */
object SocksProbe {
    /** True when a TCP connection to 127.0.0.1:9050 opens within 2 s. */
    fun isSocksOpen(): Boolean = runCatching {
        Socket().use { it.connect(InetSocketAddress(TorManager.TOR_HOST, TorManager.TOR_SOCKS_PORT), 2_000) }
        true
    }.getOrDefault(false)

    /** Waits up to [timeoutMs] for the SOCKS port to answer, trying every 500 ms; false when it never does. */
    suspend fun awaitSocksOpen(timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) {
            while (!withContext(Dispatchers.IO) { isSocksOpen() }) delay(500L)
            true
        } ?: false
}
