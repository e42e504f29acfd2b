package zion.internal

import android.content.Context
import com.bravirel.core.ZionServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Verifies that the SOCKS proxy is usable, then starts Doze polling.
 *
 *   1. Tor SOCKS port check (45 s timeout)
 *   2. End-to-end probe, up to 4 attempts
 *   3. Soft-block when the probe fails at network level
 */
suspend fun TorDozeController.ConnectionProbe(context: Context) {
    val appContext = context

    // Cleared before anything else so a previous run's verification is not reported while this one
    // is in progress.
    verified = false
    val current = _statusFlow.value
    // Elapsed time is only reported once startedAtMs is positive, otherwise it is null.
    val elapsedMs = bootstrapStartedAt.takeIf { it > 0L }?.let { System.currentTimeMillis() - it }
    _statusFlow.value = current.copy(
        status = VerificationStatus.VERIFYING,
        verified = false,
        elapsedMs = elapsedMs,
        error = null,
    )

    // Waits for the SOCKS port, 45 s timeout
    val portReady = SocksProbe.awaitSocksOpen(
        timeoutMs = 45_000L,
    )
    if (!portReady) {
        ZionServer.API_PING
        pendingJob?.cancel()
        scope.launch {
            torSoftBlock(appContext, "socks_port_closed")
        }
        TorNotifier.handler.post {
            TorNotifier.notify(appContext, TorStatus.ERROR)
        }
        return
    }

    // Up to 4 attempts with 5 s, 10 s and 15 s backoff
    val maxRetries = 4
    var lastResult: TorE2EHealthResult? = null
    for (attempt in 0 until maxRetries) {
        if (attempt > 0) {
            // Attempt 1 waits 5 s, attempt 2 waits 10 s and attempt 3 waits 15 s, so 30 s of
            // backoff at most.
            val delayMs = 5_000L * (attempt)
            delay(delayMs)
        }
        val result = withContext(Dispatchers.IO) { suspendCoroutineUninterceptedOrReturn<Any?> { HealthPingProbe(2, null).invoke(this, it) } } as TorE2EHealthResult
        lastResult = result

        if (result.success) {
            onTorReady(appContext)
            return
        }

        // Only network-level failures are retried; any other failure still proves SOCKS carries
        // traffic.
        if (!result.networkFailure) {
            // Not a network failure: SOCKS works
            onTorReady(appContext)
            return
        }
    }

    // All retries failed
    val result = lastResult ?: torE2EHealthResult(
        success = false,
        applicationOk = false,
        httpCode = null,
        responseTimeMs = 0L,
        errorMessage = "e2e_probe_failed",
        socksError = false,
        networkFailure = true,
        url = ZionServer.API_PING
    )

    if (!result.networkFailure) {
        // Not a network failure: SOCKS works
        onTorReady(appContext)
        return
    }

    // Network failure: soft-block
    pendingJob?.cancel()
    scope.launch {
        // Uses a generic reason when the probe gave no error message.
        torSoftBlock(appContext, result.errorMessage ?: "tor_network_failed")
    }

    // SOCKS errors show the ERROR status; other network failures use the failure notification.
    if (result.socksError) {
        TorNotifier.handler.post {
            TorNotifier.notify(appContext, TorStatus.ERROR)
        }
    } else {
        TorNotifier.notifyFailure(appContext)
    }
}
