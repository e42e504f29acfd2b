/*
 * Runs one of two coroutine bodies for the Tor service, either bootstrap or shutdown. The two
 * share the service's stopping flag: shutdown sets it, and bootstrap failure handling reads it.
 * Neither path rethrows errors. Failures are logged when debugging is enabled.
 */
package zion.internal

import com.bravirel.app.tor.ZionTorService
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// caseIndex 0 runs the Tor bootstrap; any other value runs the shutdown sequence.
internal class TorServiceCoroutine(private val caseIndex: Int, private val service: ZionTorService) {
    suspend fun run() {
        when (caseIndex) {
            0 -> {
                // runCatching catches every Throwable, cancellation exceptions included, so any
                // failure ends in the handling below.
                val t = runCatching { service.runTorBootstrap() }.exceptionOrNull()
                if (t != null) {
                    if (DebugLog.enabled) {
                        // If a sink is set, the log goes there; otherwise the message and stack
                        // trace go to stdout.
                        val sink = DebugLog.sink
                        if (sink != null) {
                            sink.invoke(LogLevel.ERROR, "[TOR] Bootstrap coroutine failed", t)
                        } else if (DebugLog.enabled) {
                            println("ZION_DEBUG ERROR: [TOR] Bootstrap coroutine failed")
                            t.printStackTrace()
                        }
                    }
                    Preconditions2.report("tor_bootstrap_crash", t)
                    // During a deliberate shutdown the stopping flag is set, so a crash then does
                    // not trigger a pull.
                    if (!service.stopping.get()) {
                        TorDozeController.triggerPull(service.applicationContext, "bootstrap_crash")
                    }
                    // The foreground service is shut down after every bootstrap failure.
                    service.shutdownForegroundService()
                }
            }
            else -> {
                runCatching {
                    // Setting stopping first means a bootstrap failure caused by this shutdown
                    // skips the doze pull.
                    service.stopping.set(true)
                    service.bootstrapJob?.cancel()
                    service.bootstrapJob = null
                    // stopTor receives the continuation and either returns a result directly or
                    // suspends until it resumes it.
                    suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.stopTor(service.applicationContext, it) }
                }.also { r ->
                    val t = r.exceptionOrNull()
                    // A failed stop is only logged, so the service is still stopped below.
                    if (t != null && DebugLog.enabled) {
                        val sink = DebugLog.sink
                        if (sink != null) {
                            sink.invoke(LogLevel.ERROR, "[TOR] Shutdown destroy failed", t)
                        } else if (DebugLog.enabled) {
                            println("ZION_DEBUG ERROR: [TOR] Shutdown destroy failed")
                            t.printStackTrace()
                        }
                    }
                }
                // Main.immediate runs the block without a dispatch when already on the main
                // thread, after the Tor stop has finished or failed.
                withContext(Dispatchers.Main.immediate) {
                    service.stopSelf()
                    TorDozeController.clearInstance(service)
                }
            }
        }
    }
}
