/*
 * Runs as a foreground service that starts Tor and watches network changes. onCreate promotes the
 * service, requests a battery exemption and registers a PhysicalNetworkCallback. onStartCommand
 * launches a single bootstrap job unless one is active or a stop action arrives. runTorBootstrap
 * starts the Tor process, awaits bootstrap, and hands off to TorDozeController once ready. It
 * stops the service when neither bootstrap nor the SOCKS probe succeeds. The stopping,
 * bootstrapDone and foregroundRemoved flags make the ready handoff and the shutdown take effect
 * once each.
 */
package com.bravirel.app.tor

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.IBinder
import com.bravirel.app.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zion.internal.AppScopes
import zion.internal.CoroutineUtils
import zion.internal.Decoder2
import zion.internal.ErrorUtils
import zion.internal.FileBytes
import zion.internal.GroupStore
import zion.internal.IoDispatcher
import zion.internal.LogLevel
import zion.internal.LogUtils
import zion.internal.MediaPushHelper
import zion.internal.NotificationBuilder
import zion.internal.PhysicalNetworkCallback
import kotlinx.coroutines.Job as Provider4
import zion.internal.SocksProbe
import zion.internal.TorDozeController
import zion.internal.TorProcessManager
import zion.internal.TorServiceCoroutine

class ZionTorService : Service() {

    companion object {
        /**
         * The same id is used on every promotion, so each call replaces the one notification.
         */
        private const val NOTIFICATION_ID = 8803
        /**
         * An intent with this action makes onStartCommand shut down instead of bootstrapping.
         */
        const val ACTION_STOP_TOR = "ACTION_STOP_TOR"
    }

    private val scope = ErrorUtils.createScope(
        LogUtils.combine(Decoder2.newJob(), IoDispatcher.instance) + AppScopes.defaultContext
    )
    /**
     * onStartCommand checks isActive on this job to avoid launching a second bootstrap.
     */
    var bootstrapJob: Provider4? = null
    /**
     * Set inside shutdownForegroundService's coroutine. runTorBootstrap and its ready callback
     * check it so that a stop suppresses the handoff.
     */
    val stopping = AtomicBoolean(false)
    /**
     * Lets shutdownForegroundService act only once until onStartCommand clears it.
     */
    private val foregroundRemoved = AtomicBoolean(false)
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Runs in both onCreate and onStartCommand: a started foreground service must call
     * startForeground promptly, and repeating the call just refreshes the notification.
     */
    private fun promoteForeground() {
        val notification = NotificationBuilder(this, "zion_service_v2").apply {
            notification.icon = R.drawable.ic_stat_notify
            contentTitle = NotificationBuilder.limitLength(getString(R.string.notification_tor_service_title))
            contentText = NotificationBuilder.limitLength(getString(R.string.notification_tor_service_text))
            priority = -1
            // FLAG_ONGOING_EVENT
            setFlag(2, true)
            ongoing = true
            category = "service"
            groupKey = "zion_tor_service_group"
            visibility = 1
        }.build()

        // From Android Q on, the foreground service type is passed; older versions use the
        // two-argument startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CoroutineUtils.startForegroundCompat(
                this,
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun registerPhysicalNetworkMonitor() {
        // A callback that is already registered is kept, so repeat calls do nothing.
        if (networkCallback != null) return
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val cb = PhysicalNetworkCallback(this, cm)
        networkCallback = cb
        runCatching {
            cm.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                cb
            )
        }.onFailure { e ->
            if (MediaPushHelper.debugEnabled) {
                val sink = MediaPushHelper.logger
                if (sink != null) {
                    sink.invoke(LogLevel.WARN, "[TOR] Physical network monitor register failed", e)
                } else if (MediaPushHelper.debugEnabled) {
                    println("ZION_DEBUG WARN: [TOR] Physical network monitor register failed")
                    e.printStackTrace()
                }
            }
            // Clearing the field after a failed register lets a later call try again.
            networkCallback = null
        }
    }

    private fun unregisterPhysicalNetworkMonitor() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val cb = networkCallback
        if (cm != null && cb != null) {
            runCatching { cm.unregisterNetworkCallback(cb) }
        }
        // The field is cleared even when unregistering fails or is skipped.
        networkCallback = null
    }

    private fun hasUsableInternet(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return hasUsableInternet(cm)
    }

    fun hasUsableInternet(cm: ConnectivityManager?): Boolean {
        // A missing ConnectivityManager passes the check, while a missing active network or
        // missing capabilities fails it. Example: active Wi-Fi with the INTERNET capability
        // returns true even if the network is unvalidated.
        if (cm == null) return true
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onCreate() {
        super.onCreate()
        promoteForeground()
        val appContext = applicationContext
        GroupStore.requestBatteryExemption(appContext)
        registerPhysicalNetworkMonitor()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        promoteForeground()
        // Promotion happens before this check, so the foreground requirement is met even when the
        // service stops at once.
        if (intent?.action == ACTION_STOP_TOR) {
            shutdownForegroundService()
            return Service.START_NOT_STICKY
        }
        // A repeated start while bootstrap is running keeps the existing job.
        if (bootstrapJob?.isActive == true) {
            return Service.START_STICKY
        }
        // Both flags are reset so a service started after a shutdown can bootstrap and shut down
        // again.
        stopping.set(false)
        foregroundRemoved.set(false)
        bootstrapJob = scope.launch {
            TorServiceCoroutine(0, this@ZionTorService).run()
        }
        return Service.START_STICKY
    }

    suspend fun runTorBootstrap() {
        // Having no network only logs a warning, and bootstrap goes ahead anyway.
        if (!hasUsableInternet() && MediaPushHelper.debugEnabled) {
            val sink = MediaPushHelper.logger
            if (sink != null) {
                sink.invoke(LogLevel.WARN, "Nessuna rete all'avvio — attendo bootstrap Tor comunque", null)
            } else if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG WARN: Nessuna rete all'avvio — attendo bootstrap Tor comunque")
            }
        }
        stopping.set(false)
        // The Tor callback and the post-await path both claim this with compareAndSet, so
        // ensureStarted runs at most once per bootstrap.
        val bootstrapDone = AtomicBoolean(false)
        // Invocato quando Tor segnala il bootstrap completato
        val onBootstrapReady = {
            if (!stopping.get() && bootstrapDone.compareAndSet(false, true)) {
                TorDozeController.ensureStarted(applicationContext)
            }
        }

        val startContext = applicationContext
        withContext(IoDispatcher.instance) {
            // startTor receives this coroutine's continuation and either returns a result directly
            // or resumes it later. The result is ignored.
            suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.startTor(startContext, onBootstrapReady, it) }
        }
        val awaitContext = applicationContext
        val networkUsable = withContext(IoDispatcher.instance) {
            // The awaited result is cast to Boolean, so a result of any other type throws
            // ClassCastException.
            suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.awaitBootstrap(awaitContext, it) }
        } as Boolean
        // A stop requested during the wait ends the bootstrap here without starting anything.
        if (stopping.get()) return
        // Example: awaitBootstrap returns true and the callback has not fired, so ensureStarted
        // runs here. If the callback already claimed the flag, every later branch is skipped.
        if (networkUsable && bootstrapDone.compareAndSet(false, true)) {
            TorDozeController.ensureStarted(applicationContext)
            return
        }
        // Reached only when awaitBootstrap returned false and the callback never fired.
        if (!bootstrapDone.get()) {
            // An open SOCKS port is treated as a working Tor despite the timeout.
            if (SocksProbe.isSocksOpen()) {
                if (MediaPushHelper.debugEnabled) {
                    val sink = MediaPushHelper.logger
                    if (sink != null) {
                        sink.invoke(LogLevel.WARN, "Bootstrap timeout ma SOCKS aperto — verifica E2E", null)
                    } else if (MediaPushHelper.debugEnabled) {
                        println("ZION_DEBUG WARN: Bootstrap timeout ma SOCKS aperto — verifica E2E")
                    }
                }
                TorDozeController.ensureStarted(applicationContext)
                return
            }
            // A pull is still triggered with reason bootstrap_timeout before the service stops
            // itself.
            TorDozeController.triggerPull(applicationContext, "bootstrap_timeout")
            shutdownForegroundService()
        }
    }

    override fun onDestroy() {
        // The network callback and bootstrap job are stopped first, then the doze poll is
        // cancelled and Tor is stopped.
        unregisterPhysicalNetworkMonitor()
        bootstrapJob?.cancel(null)
        bootstrapJob = null
        val appContext = applicationContext
        FileBytes.cancelDozePoll(appContext)
        val stopContext = applicationContext
        // stopTor is launched on TorProcessManager.scope rather than the service scope, so
        // cancelling the service scope on the next line does not cut it off.
        TorProcessManager.scope.launch { suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.stopTor(stopContext, it) } }
        ErrorUtils.cancel(scope, null)
        super.onDestroy()
    }

    fun shutdownForegroundService() {
        // Only the first caller proceeds, and later calls return until onStartCommand resets the
        // flag.
        if (!foregroundRemoved.compareAndSet(false, true)) return
        // stopping is set inside the launched coroutine, not synchronously in the caller, so
        // runTorBootstrap may observe it slightly later.
        scope.launch {
            stopping.set(true)
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }
}
