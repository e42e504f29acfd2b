package zion.internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.bravirel.app.tor.ZionTorService
import android.os.Build
import android.os.PowerManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bravirel.app.tor.ScreenReceiver
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job as PendingAction
import kotlinx.coroutines.launch
import zion.internal.PushRegistrar as PushManager

// ───────────────────────────────────────────────────────────────
// CONTROLLER PRINCIPALE — SINGLETON
//
// Tutta la logica kill-switch, state machine, polling Doze.
// ───────────────────────────────────────────────────────────────

object TorDozeController {

    // ── Flag: Tor verificato ───────────────────────────────────
    @Volatile
    var verified = false

    // ── Inizio bootstrap (ms, 0 = non avviato) ─────────────────
    @Volatile
    var bootstrapStartedAt = 0L

    // ── Doze Poller Job ────────────────────────────────────────
    @Volatile
    var pendingJob: PendingAction? = null

    // ── Flag: blocco per modalità aereo ────────────────────────
    @Volatile
    var airplaneBlocked = false

    // ── Coroutine scope ────────────────────────────────────────
    @JvmField
    val scope = AppScopes.background

    // ── State machine ──────────────────────────────────────────
    val _stateFlow = FileBytes.newStateFlow(TorState.OFF)
    val _stateHolder = PairingStore(_stateFlow)

    // ── Status (osservabile dalla UI) ──────────────────────────
    val _statusFlow = FileBytes.newStateFlow(BootstrapStatus())
    val _statusHolder = PairingStore(_statusFlow)

    // ── Flag: polling già schedulato? ──────────────────────────
    val pullScheduled = AtomicBoolean(false)

    /**
     * Kill-switch: ferma Tor, segna lo stato come bloccato e chiude le connessioni.
     * Con [skipNetworkInit] a false rilancia l'inizializzazione di rete.
     */
    @JvmStatic
    suspend fun activateKillSwitch(context: Context, reason: String, skipNetworkInit: Boolean) {
        if (MediaPushHelper.debugEnabled) {
            val message = "[TOR] Kill-switch attivo: $reason"
            val sink = MediaPushHelper.logger
            if (sink != null) {
                sink.invoke(LogLevel.WARN, message, null)
            } else if (MediaPushHelper.debugEnabled) {
                println("ZION_DEBUG WARN: $message")
            }
        }
        pendingJob?.cancel(null)
        // Cleared so ensureStarted still restarts Tor. It skips only when TOR_BLOCKED and
        // airplaneBlocked are both set.
        airplaneBlocked = false
        verified = false
        // markBlocked must run before setStatus. publishState copies the current error, so the
        // reason survives the recomputed status.
        markBlocked(reason)
        FileBytes.cancelDozePoll(context)
        suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.stopTor(context, it) }

        TorManager.forceBlock()
        TorManager.closeConnections()
        // This is a no-op if the state is already TOR_BLOCKED, and then publishState is not rerun.
        setStatus(TorState.TOR_BLOCKED)
        if (!skipNetworkInit) {
            val appContext = context.applicationContext
            CoroutineUtils.launch(scope, null, null, NetworkInitCoroutine(appContext, null, 1), 3)
        }
        if (AppServices.initialized) {
            AppServices.getSocket().setOnline(false)
            AppServices.getApi().clearSessionCache()
            RelayUrls.resetHttpClient()
        }
        KillSwitchHandler.onActivated(context)
    }

    /** Reset completo di tutto lo stato Tor. */
    suspend fun resetTorState(context: Context) {
        pendingJob?.cancel(null)
        verified = false
        // Zero makes every elapsed time null until a new bootstrap start is recorded.
        bootstrapStartedAt = 0
        pullScheduled.set(false)
        airplaneBlocked = false

        FileBytes.cancelDozePoll(context)

        ArrayRanges.blocked = false
        ArrayRanges.blockedAt = 0

        val appContext = context.applicationContext
        CoroutineUtils.launch(scope, null, null, NetworkInitCoroutine(appContext, null, 1), 3)
        suspendCoroutineUninterceptedOrReturn<Any?> { TorProcessManager.stopTor(context, it) }
        ConnectivityChecker.setTorEnabled(context, false)

        TorManager.reset()
        setStatus(TorState.OFF)
        // setStatus(OFF) carries over the old error and verifiedAt through publishState. A blank
        // status replaces them here.
        _statusFlow.updateState(null, BootstrapStatus())
        TorManager.reset()

        // Ripristina reti
        if (AppServices.initialized) {
            AppServices.getApi().clearSessionCache()
            RelayUrls.resetHttpClient()
            AppServices.getSocket().setSocketPaused(true)
            ZionSessionManager.startBackgroundWork(context.applicationContext)
        }
        // Riregistra token push
        val fcmCtx = context.applicationContext
        // use_fcm defaults to true and is written on first run. Without Play Services, FCM is
        // never used.
        var useFcm = true
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(fcmCtx) == ConnectionResult.SUCCESS
        ) {
            val prefs = fcmCtx.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            if (!prefs.contains("use_fcm")) {
                ComposeStrings.putBoolean(prefs, "use_fcm", true)
            } else {
                useFcm = prefs.getBoolean("use_fcm", true)
            }
        } else {
            useFcm = false
        }

        // Push is re-initialised only when ConnectivityChecker reports the Tor setting as off.
        if (useFcm && !isTorEnabled(fcmCtx)) {
            PushManager.fcmInitAttempted = false
            PushManager.initializePush(fcmCtx)
        }
    }

    /** Registra il listener su TorManager. */
    @JvmStatic
    fun initialize(context: Context) {
        context.applicationContext
        TorManager.setListener(TorCallback(29))
    }

    /** Tor's working directory (torrc and the process's current directory), created when missing. */
    fun workDir(context: Context): File = File(context.applicationContext.filesDir, "tor").apply { mkdirs() }

    /** Interroga ConnectivityChecker sul contesto applicativo. */
    @JvmStatic
    fun isTorEnabled(context: Context): Boolean {
        val appContext = context.applicationContext
        return ConnectivityChecker.of(appContext).isTorEnabled()
    }

    /** Con ContactStore2 attivo avvia Tor, altrimenti lancia un pull se c'è rete. */
    fun triggerPull(context: Context, from: String) {
        if (TorManager.isEnabled) {
            startTorCoroutine(context)
            return
        }
        if (!TorManager.hasPhysicalNetwork) return
        val appContext = context.applicationContext
        launchPullOnce(appContext, from, true)
    }

    /** Avvia Tor salvo se già pronto e verificato o bloccato per modalità aereo. */
    fun ensureStarted(context: Context) {
        if (_stateFlow.value == TorState.READY && verified) return
        // While airplane-blocked, Tor is not restarted. retryConnection, activateKillSwitch and
        // resetTorState clear the flag.
        if (_stateFlow.value == TorState.TOR_BLOCKED && airplaneBlocked) return
        startTorCoroutine(context)
    }

    /** Lancia pull una sola volta — guard AtomicBoolean. */
    @JvmStatic
    fun launchPullOnce(context: Context, from: String, verifying: Boolean) {
        // Only one pull runs until the flag is cleared. In this object, that happens only in
        // resetTorState, onAirplaneMode and retryConnection.
        if (!pullScheduled.compareAndSet(false, true)) return

        val block = StartupLoaderTask(context, from, verifying, null)
        CoroutineUtils.launch(scope, null, null, block, 3)
    }

    /** Singolo pull — chiama il backend. */
    fun pullDozeInbox(context: Context) {
        if (!TorManager.hasPhysicalNetwork) return
        if (!TorManager.isTorReady) return

        if (AppServices.initialized) {
            System.currentTimeMillis()
            // A pull failure is reported under "doze_inbox_pull" and never propagates to the
            // caller.
            val result: Any = try {
                AppServices.getSocket().pullInbox()
                Unit
            } catch (e: Throwable) {
                ResultExtractor.failure(e)
            }
            val throwable = ResultExtractor.exceptionOf(result)
            throwable?.let {
                System.currentTimeMillis()
                Preconditions2.report("doze_inbox_pull", it)
            }
        }
    }

    /**
     * Modalità aereo: se Tor non è negli stati iniziali, ferma job e polling,
     * segna lo stato come bloccato e cancella l'allarme Doze.
     */
    fun onAirplaneMode(context: Context) {
        val appContext = context.applicationContext
        val enabled = isTorEnabled(appContext)
        if (!enabled) return

        val ordinal = _stateFlow.value.ordinal
        // The first two declared TorState entries leave everything unchanged.
        if (ordinal == 0 || ordinal == 1) return

        airplaneBlocked = true
        pullScheduled.set(false)
        pendingJob?.cancel(null)
        verified = false
        TorManager.onNetworkLost()
        TorManager.closeConnections()
        markBlocked("Assenza di connessione di rete (Modalità Aereo)")
        setStatus(TorState.TOR_BLOCKED)
        FileBytes.cancelDozePoll(appContext)
        if (AppServices.initialized) {
            AppServices.getSocket().setOnline(false)
        }
    }

    /** Tor pronto e verificato: aggiorna lo stato, le reti e avvia il polling Doze. */
    fun onTorReady(context: Context) {
        TorManager.clearBlocked()
        val ready = TorState.READY
        setStatus(ready)
        TorManager.markReady()
        verified = true
        val startedAt = bootstrapStartedAt
        // Elapsed stays null when bootstrapStartedAt is 0.
        val elapsed = if (startedAt > 0L) System.currentTimeMillis() - startedAt else null
        val now = System.currentTimeMillis()
        _statusFlow.updateState(
            null,
            BootstrapStatus(VerificationStatus.VERIFIED, ready, true, null, elapsed, now, null)
        )
        if (AppServices.initialized) {
            AppServices.getApi().clearSessionCache()
            RelayUrls.resetHttpClient()
        }
        TorManager.markReady()
        if (AppServices.initialized) {
            AppServices.getApi().clearSessionCache()
            RelayUrls.resetHttpClient()
            AppServices.getSocket().setSocketPaused(false)
        }
        val appContext = context.applicationContext
        val pollContext = appContext.applicationContext
        // Polling is scheduled only with Tor ready and a physical network. Otherwise only the
        // status and proxy are updated.
        if (TorManager.isTorReady && TorManager.hasPhysicalNetwork) {
            FileBytes.scheduleDozePoll(pollContext.applicationContext)
            // The flag ensures the screen receiver is registered once across repeated READY
            // events.
            if (!FileBytes.screenReceiverRegistered) {
                val receiver = ScreenReceiver()
                FileBytes.screenReceiver = receiver
                val filter = IntentFilter()
                filter.addAction("android.intent.action.SCREEN_OFF")
                filter.addAction("android.intent.action.SCREEN_ON")
                if (Build.VERSION.SDK_INT >= 33) {
                    // 4 is Context.RECEIVER_NOT_EXPORTED. This overload with flags exists from API
                    // 33.
                    pollContext.registerReceiver(receiver, filter, 4)
                } else {
                    pollContext.registerReceiver(receiver, filter)
                }
                FileBytes.screenReceiverRegistered = true
            }
            val manager = pollContext.getSystemService("power") as? PowerManager
            // If PowerManager is unavailable, the screen is treated as on and the 12 s foreground
            // poll is used. The 60 s alarm is used only when the screen is known to be off.
            if (manager?.isInteractive ?: true) {
                FileBytes.startForegroundPoll(pollContext)
                if (AppServices.initialized) {
                    AppServices.getSocket().setLowPowerMode(false)
                }
                MediaPushHelper.logTorState("Doze poll: coroutine 12s (screen on)")
            } else {
                if (AppServices.initialized) {
                    AppServices.getSocket().setLowPowerMode(true)
                }
                FileBytes.scheduleDozePoll(pollContext)
                MediaPushHelper.logTorState("Doze poll: alarm 60s (screen off)")
            }
        }
        ArrayRanges.onTorReady(context.applicationContext)
        ZionSessionManager.startBackgroundWork(context.applicationContext)
    }

    /** Pubblica uno status bloccato con il motivo indicato. */
    fun markBlocked(reason: String) {
        verified = false
        val startedAt = bootstrapStartedAt
        val elapsed = if (startedAt > 0L) System.currentTimeMillis() - startedAt else null
        _statusFlow.updateState(
            null,
            BootstrapStatus(VerificationStatus.BLOCKED, TorState.TOR_BLOCKED, false, null, elapsed, null, reason)
        )
    }

    /** Ricalcola lo status di verifica dallo stato corrente e lo pubblica. */
    fun publishState() {
        var status = VerificationStatus.HIDDEN
        val value = _stateFlow.value
        if (TorManager.isEnabled && value != TorState.OFF) {
            // Mapping: BLOCKED or FAILED gives BLOCKED. BOOTSTRAPPING gives VERIFYING. READY gives
            // VERIFIED if verified, BLOCKED if an error is stored, otherwise VERIFYING. Anything
            // else stays HIDDEN.
            if (value != TorState.TOR_BLOCKED && value != TorState.FAILED) {
                if (verified && value == TorState.READY) {
                    status = VerificationStatus.VERIFIED
                } else if (value != TorState.BOOTSTRAPPING) {
                    if (value == TorState.READY && _statusFlow.value.error != null) {
                        status = VerificationStatus.BLOCKED
                    } else if (value == TorState.READY) {
                        status = VerificationStatus.VERIFYING
                    }
                } else {
                    status = VerificationStatus.VERIFYING
                }
            } else {
                status = VerificationStatus.BLOCKED
            }
        }
        val startedAt = bootstrapStartedAt
        val elapsed = if (startedAt > 0L) {
            val diff = System.currentTimeMillis() - startedAt
            // A clock set back before bootstrapStartedAt gives 0 rather than a negative duration.
            if (diff >= 0L) diff else 0L
        } else {
            null
        }
        _statusFlow.updateState(
            null,
            BootstrapStatus(
                status, value, verified, null, elapsed,
                if (verified) System.currentTimeMillis() else _statusFlow.value.verifiedAt,
                _statusFlow.value.error
            )
        )
    }

    /** Lancia il task di riconnessione. */
    fun launchReconnect(context: Context) {
        val appContext = context.applicationContext
        val block = ReconnectTask(appContext, null, 1)
        CoroutineUtils.launch(scope, null, null, block, 3)
    }

    /** Riprova: se Tor è bloccato o fallito riparte dal bootstrap, altrimenti riconnette. */
    fun retryConnection(context: Context) {
        val appContext = context.applicationContext
        if (isTorEnabled(appContext) && TorManager.isEnabled) {
            // Restarting from bootstrap needs both checks. In all other cases, only the reconnect
            // task runs.
            if (_stateFlow.value == TorState.TOR_BLOCKED || _stateFlow.value == TorState.FAILED) {
                pullScheduled.set(false)
                airplaneBlocked = false
                TorManager.clearBlocked()
                setStatus(TorState.BOOTSTRAPPING)
                startTorCoroutine(appContext)
                return
            }
        }
        launchReconnect(context)
    }

    /** Avvia coroutine — job separato. */
    fun startTorCoroutine(context: Context) {
        // Cancelling first keeps at most one probe job referenced by pendingJob.
        pendingJob?.cancel(null)
        pendingJob = scope.launch { ConnectionProbe(context) }
    }

    /** Imposta lo stato + log sistema. */
    fun setStatus(state: TorState) {
        // Repeating the same state neither notifies TorManager nor republishes the status.
        if (_stateFlow.value == state) return
        _stateFlow.updateState(null, state)
        TorManager.setState(state)
        MediaPushHelper.logTorState(state.name)
        publishState()
    }

    // ══════════════════════════════════════════════════════════════
    // HELPERS
    // ══════════════════════════════════════════════════════════════

    /**
     * Soft block: the end-to-end check failed at network level while Tor runs. Tor is not stopped;
     * the status shows the block with its reason and the event stream pauses until Tor is ready.
     */
    fun torSoftBlock(context: Context, reason: String) {
        context.applicationContext
        ArrayRanges.blocked = true
        ArrayRanges.blockedAt = System.currentTimeMillis()
        markBlocked(reason)
        setStatus(TorState.TOR_BLOCKED)
        if (AppServices.initialized) {
            AppServices.getSocket().setSocketPaused(true)
        }
    }

    /**
     * Starts Tor (the setting is on): the controller's flags are reset, Tor routing is switched on
     * with the bootstrap clock started, push is set up for Tor, and the foreground ZionTorService
     * launches and watches the Tor process. A refused service start leaves the status published.
     */
    @JvmStatic
    fun startBootstrap(context: Context) {
        val appContext = context.applicationContext
        pullScheduled.set(false)
        airplaneBlocked = false
        initialize(appContext)
        verified = false
        bootstrapStartedAt = System.currentTimeMillis()
        ConnectivityChecker.setTorEnabled(appContext, true)
        TorManager.isEnabled = true
        TorManager.onNetworkAvailable()
        TorManager.markBootstrapping()
        setStatus(TorState.BOOTSTRAPPING)
        PushManager.startPushService(appContext)
        // As TorStartupCoroutine's start step: the API and relay HTTP clients are built again, so a client
        // built while Tor was off (straight, no Tor route) does not stay so.
        if (AppServices.initialized) {
            AppServices.getApi().start()
            RelayUrls.resetHttpClient()
        }
        runCatching {
            ContextCompat.startForegroundService(appContext, Intent(appContext, ZionTorService::class.java))
        }
        publishState()
    }

    /**
     * The Tor service has stopped itself (TorServiceCoroutine's shutdown): the screen receiver that
     * onTorReady registered for the service's polling is unregistered, so the next READY registers it again.
     */
    fun clearInstance(service: ZionTorService) {
        val receiver = FileBytes.screenReceiver ?: return
        runCatching { service.applicationContext.unregisterReceiver(receiver) }
        FileBytes.screenReceiver = null
        FileBytes.screenReceiverRegistered = false
    }

    fun getDataDir(context: Context): File =
        File(context.applicationContext.filesDir, "tor_data").also { it.mkdirs() }

}
