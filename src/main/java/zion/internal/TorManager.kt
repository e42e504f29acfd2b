package zion.internal

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Application-wide Tor / SOCKS policy for [OkHttpClient] instances.
 */
public object TorManager {

    public const val TOR_HOST: String = "127.0.0.1"
    public const val TOR_SOCKS_PORT: Int = 9050

    public const val TIMEOUT_SECONDS: Long = 60

    public const val BOOTSTRAP_TIMEOUT_MS: Long = 60_000L

    public const val READY_TIMEOUT_MS: Long = 90_000L

    @JvmStatic public val proxy: Proxy =
        Proxy(Proxy.Type.SOCKS, InetSocketAddress(TOR_HOST, TOR_SOCKS_PORT))

    private val proxySelector: SystemProxySelector = SystemProxySelector()

    private val dnsResolver: SystemOrSseDnsResolver = SystemOrSseDnsResolver()

    private val torInterceptor: Interceptor = DelegatingInterceptor()

    @Volatile
    private var enabled: Boolean = false

    @Volatile
    private var networkAvailable: Boolean = true

    private val _state = MutableStateFlow(TorState.OFF)

    @Volatile
    private var stateListener: TorStateListener? = null

    @Volatile
    private var state: TorState = TorState.OFF

    /**
     * Checked in this order: a lost network wins over any state; otherwise a non-READY state gives
     * its lowercased name, e.g. BOOTSTRAPPING gives "bootstrapping".
     */
    private val blockReason: String
        get() = when {
            !networkAvailable -> "no_physical_network"
            state != TorState.READY -> state.name.lowercase()
            else -> "tor_not_routable"
        }

    @JvmStatic fun intercept(chain: Interceptor.Chain): Response {
        // Requests are blocked only while Tor is enabled; with Tor off they pass straight through.
        if (enabled && !isTorReady) {
            throw TorNotReadyException(blockReason)
        }
        return chain.proceed(chain.request())
    }

    public fun setListener(listener: TorStateListener?) {
        stateListener = listener
    }

    public fun getListener(): TorStateListener? = stateListener

    public var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    public fun isDisabled(): Boolean = !enabled

    public fun onNetworkAvailable() {
        networkAvailable = true
    }

    public fun onNetworkLost() {
        networkAvailable = false
    }

    public fun isNetworkAvailable(): Boolean = networkAvailable

    public fun setState(newState: TorState) {
        // The field serves synchronous readers; the flow wakes waitForTorReady.
        state = newState
        _state.value = newState
    }

    public val currentState: TorState
        get() = state

    public val stateFlow: StateFlow<TorState> = _state.asStateFlow()

    public fun forceBlock() {
        setState(TorState.TOR_BLOCKED)
    }

    public fun reset() {
        enabled = false
        networkAvailable = true
        setState(TorState.OFF)
    }

    public val hasPhysicalNetwork: Boolean
        get() = networkAvailable

    public val isBootstrapping: Boolean
        get() = enabled && state == TorState.BOOTSTRAPPING

    public val isTorPending: Boolean
        get() = enabled && !isTorReady

    /**
     * Ready needs all three: enabled, a physical network and READY state.
     */
    public val isTorReady: Boolean
        get() = enabled && networkAvailable && state == TorState.READY

    public fun isReady(): Boolean = isTorReady

    public fun applyProxy(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // With Tor off, NO_PROXY makes OkHttp connect directly, ignoring any system proxy.
        if (!enabled) {
            return builder.proxy(Proxy.NO_PROXY)
        }
        return builder.proxySelector(proxySelector).dns(dnsResolver)
    }

    /**
     * Unlike applyProxy, this installs the Tor selector and DNS whether or not Tor is enabled.
     */
    public fun applyTorDns(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.proxySelector(proxySelector).dns(dnsResolver)

    public suspend fun waitForTorReady(timeoutMs: Long = BOOTSTRAP_TIMEOUT_MS): Boolean {
        // Disabled Tor counts as ready; TOR_BLOCKED and FAILED return false at once instead of
        // waiting out the timeout.
        if (!enabled) return true
        if (isTorReady) return true
        if (state == TorState.TOR_BLOCKED || state == TorState.FAILED) return false
        // stateFlow replays its current value, so a READY set before collection starts is seen at
        // once; a timeout yields false.
        return withTimeoutOrNull(timeoutMs) {
            stateFlow.first { it == TorState.READY }
            true
        } ?: false
    }

    public suspend fun awaitTorReady(timeoutMs: Long = READY_TIMEOUT_MS): Boolean =
        waitForTorReady(timeoutMs)

    public fun <T> runWhenReady(block: () -> T): T {
        if (!enabled) return block()
        // This blocks the calling thread for up to BOOTSTRAP_TIMEOUT_MS (60 s).
        val ready = runBlocking { waitForTorReady() }
        if (ready) return block()
        throw TorNotReadyException(blockReason)
    }

    @Throws(TorNotReadyException::class)
    public suspend fun <T> awaitReadyAndRun(block: suspend () -> T): T {
        if (!enabled) return block()
        // This waits up to READY_TIMEOUT_MS (90 s), longer than the 60 s in runWhenReady.
        if (awaitTorReady()) return block()
        throw TorNotReadyException(blockReason)
    }

    public fun buildClient(
        configure: (OkHttpClient.Builder) -> Unit = {},
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        if (enabled) {
            // The interceptor is added only if Tor is enabled when the client is built, so a
            // client built while disabled never blocks, even after Tor is enabled.
            builder.proxySelector(proxySelector).dns(dnsResolver).addInterceptor(torInterceptor)
        } else {
            builder.proxy(Proxy.NO_PROXY)
        }
        // The 60 s timeouts apply only if Tor was ready at build time; configure runs afterwards,
        // so its settings override these.
        if (isTorReady) {
            builder
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }
        configure(builder)
        return HttpClientConfigurer.configure(builder).build()
    }

    /**
     * Cancels the calls in flight on the app's API client and drops its pooled connections, so no
     * connection opened on the old route is used again.
     */
    public fun closeConnections() {
        if (!AppServices.initialized) return
        val client = AppServices.getApi().client
        client.dispatcher.cancelAll()
        client.connectionPool.evictAll()
    }

    /** Leaves a forced block ([forceBlock]): TOR_BLOCKED goes back to BOOTSTRAPPING; other states stay. */
    public fun clearBlocked() {
        if (state == TorState.TOR_BLOCKED) setState(TorState.BOOTSTRAPPING)
    }

    public fun markBootstrapping() {
        setState(TorState.BOOTSTRAPPING)
    }

    @LegacyApi
    public fun markBlocked() {
        forceBlock()
    }

    public fun markReady() {
        setState(TorState.READY)
    }
}
