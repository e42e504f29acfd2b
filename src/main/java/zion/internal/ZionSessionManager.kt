/*
 * Coordinates the messaging session: it makes sure a session token exists, registering one when it
 * is missing, syncs inbound data and identity with the server, installs handlers and opens the
 * socket. The suspend entry points switch to the IO dispatcher; awaitSessionStart and
 * awaitSessionRefresh do their token check and registration under sessionLock, then install
 * handlers where needed and call connectSocket. connectSocket skips the attempt when a connection
 * is in progress, the token is blank, a transport is already up or blocked, or the last attempt
 * was too recent. Failures from the server calls go through handleSessionError or registerSession,
 * which either recreate the session, pause authentication or report the error to NetworkStatus.
 */
package zion.internal

import android.content.Context

import com.bravirel.app.messaging.ZionMessageService
import com.bravirel.app.pairing.ZionSessionSync

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import zion.internal.ApiError as HttpException
import zion.internal.MediaPushHelper.debugEnabled
import zion.internal.MediaPushHelper.logSocket
import zion.internal.MediaPushHelper.logger as logSink
import zion.internal.RetryPolicy2 as RetryPolicy
import zion.internal.ZionSyncClient as ClientSupport

object ZionSessionManager {
    /**
     * The minimum gap between connect attempts; it applies only when TorManager.isDisabled()
     * returns false.
     */
    private const val CONNECT_MIN_INTERVAL_MS = 5000L

    /**
     * A kotlinx Mutex is not reentrant, so code running under it, such as registerSession, must
     * not try to take it again.
     */
    @JvmField
    val sessionLock = Mutex()
    @JvmField
    val reconnectLock = Mutex()
    @JvmField
    val connecting = AtomicBoolean(false)
    /**
     * getRemoteToken awaits this request when it is set and not cancelled; nothing in this object
     * assigns it.
     */
    @JvmField
    var pendingTokenRequest: Deferred<String?>? = null
    @JvmField @Volatile var lastForegroundMillis = 0L
    /**
     * Written only by connectSocket and used for its throttle; the initial 0 lets the first
     * attempt through.
     */
    @JvmField @Volatile var lastConnectMillis = 0L
    @JvmField @Volatile var lastSyncMillis = 0L

    @JvmStatic
    fun isConnecting(): Boolean = connecting.get() || TokenProvider.busy.get()

    @JvmStatic
    fun hasSessionToken(context: Context): Boolean {
        val appContext = context.applicationContext
        val identity = IdentityStore.getInstance(appContext)
        return !identity.getSessionToken()?.trim().isNullOrBlank()
    }

    @JvmStatic
    suspend fun awaitSessionStart(context: Context) {
        withContext(Dispatchers.IO) {
            val appContext = context.applicationContext
            // Checking the token and registering happen under one lock, so concurrent starts
            // cannot both see a missing token and register twice.
            sessionLock.withLock {
                val identity = IdentityStore.getInstance(appContext)
                var token = identity.getSessionToken()
                if (token.isNullOrBlank()) {
                    registerSession(appContext, identity, false)
                } else {
                    resolveRemoteToken(appContext)
                }
            }
            // Handler installation and connecting run after the lock is released, so other session
            // calls are not held up by the socket setup.
            installSessionHandlers(appContext)
            connectSocket(appContext)
        }
    }

    @JvmStatic
    suspend fun awaitSessionRefresh(context: Context) {
        withContext(Dispatchers.IO) {
            val appContext = context.applicationContext
            sessionLock.withLock {
                val identity = IdentityStore.getInstance(appContext)
                // Unlike a start, a refresh re-registers with force=false even when a token is
                // already stored.
                registerSession(appContext, identity, false)
            }
            connectSocket(appContext)
        }
    }

    @JvmStatic
    suspend fun awaitMessagingInit(context: Context) {
        withContext(Dispatchers.IO) {
            val appContext = context.applicationContext
            installSessionHandlers(appContext)
            connectSocket(appContext)
        }
    }

    @JvmStatic
    fun startBackgroundWork(context: Context) {
        val appContext = context.applicationContext
        // Returns at once; the work runs in AppScope and does nothing without a stored identity.
        AppScope.scope.launch {
            val identity = IdentityStore.getInstance(appContext)
            if (!identity.hasIdentity()) {
                return@launch
            }
            installSessionHandlers(appContext)
            ZionSessionSync.installHandlers(appContext)
            // With no pending payloads it only records a full sync; otherwise it runs the
            // messaging init sync.
            if (!ZionPullJob.hasPendingPayloads()) {
                ZionPullJob.noteFullSync()
            } else {
                InboundMessages.runMessagingInitSync(appContext)
            }
        }
    }

    @JvmStatic
    fun onForeground(context: Context) {
        val appContext = context.applicationContext
        val identity = IdentityStore.getInstance(appContext)
        if (!identity.hasIdentity()) {
            return
        }
        installSessionHandlers(appContext)
        ZionMessageService.start(appContext)
        // The message service is started before this check, so it starts even while a connection
        // is still being set up.
        if (isConnecting()) {
            return
        }
        val token = identity.getSessionToken()?.trim() ?: ""
        // An inbound reconnect is requested only when a token exists, neither SSE nor another
        // transport is up, and connecting is not blocked.
        if (token.isBlank() || ClientSupport.isSseConnected() || ClientSupport.isTransportUp() ||
            ClientSupport.isConnectBlocked()
        ) {
            return
        }
        if (debugEnabled) {
            // Only the first 8 characters of the token go into the log.
            val message = "[ZION_SESSION] " + ("foreground inbound reconnect force=false token=" + token.take(8) +
                " transportUp=" + ClientSupport.isTransportUp() + " sse=" + ClientSupport.isSseConnected())
            val sink = logSink
            if (sink != null) {
                sink(LogLevel.INFO, message, null)
            } else if (debugEnabled) {
                println("ZION_DEBUG INFO: $message")
            }
        }
        AppServices.init(appContext)
        AppServices.socket.reconnectInbound(token, false)
    }

    @JvmStatic
    suspend fun resolveRemoteToken(context: Context) {
        val identity = IdentityStore.getInstance(context)
        val token = identity.getSessionToken()
        if (token.isNullOrBlank()) {
            registerSession(context, identity, false)
            return
        }

        // If the inbound sync fails, handleSessionError decides what happens and the identity sync
        // and connection reset are skipped.
        try {
            identity.syncInbound()
        } catch (e: Throwable) {
            handleSessionError(context, identity, e)
            return
        }
        NetworkStatus.resetConnection()
        try {
            identity.syncIdentity()
        } catch (ignored: Throwable) {
            // a failed identity sync after a successful inbound sync is not reported
        }
    }

    suspend fun getRemoteToken(context: Context): String? {
        // reuse an in-flight token request unless it was cancelled
        val pending = pendingTokenRequest?.takeUnless { it.isCancelled }
        if (pending != null) {
            return pending.await()
        }
        // When TokenProvider returns null, the stored session token is used instead.
        return TokenProvider.fetchToken() ?: extractToken(IdentityStore.getInstance(context.applicationContext))
    }

    @JvmStatic
    fun extractToken(identity: IdentityStore): String? {
        // For example "  abc " gives "abc", and a token of only spaces gives null.
        return identity.getSessionToken()?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * The force flag is passed on to ServiceCheckJob.run. A retryable HTTP error pauses
     * authentication with the server's error code; any other failure is reported as a throwable.
     */
    suspend fun registerSession(context: Context, identity: IdentityStore, force: Boolean) {
        try {
            withContext(Dispatchers.IO) {
                ServiceCheckJob.run(context, force)
            }
            identity.syncInbound()
            identity.syncIdentity()
            NetworkStatus.resetConnection()
        } catch (e: Throwable) {
            if (e is HttpException && RetryPolicy.shouldRetry(e.code, e.body, e)) {
                NetworkStatus.pauseAuth(RetryPolicy.extractErrorCode(e.body))
                return
            }
            NetworkStatus.reportThrowable(e)
        }
    }

    /** Registers today's daily code again when it is missing or of another day ([DailyCodeRefresher]). */
    suspend fun refresh(context: Context) = DailyCodeRefresher(context).refresh()

    /**
     * Sorts a failure into one of several outcomes: session lost, where it registers again with
     * force=true; retryable HTTP, where it pauses authentication; other HTTP, where it reports
     * "daily_" plus the status, so a 400 that shouldRetry rejects gives "daily_400"; and non-HTTP,
     * where it reports the throwable.
     */
    suspend fun handleSessionError(context: Context, identity: IdentityStore, e: Throwable?) {
        if (e is HttpException) {
            val code = e.code
            val body = e.body
            // && binds tighter than ||, so each status is paired with its own error code: 401 with
            // invalid_session, 404 with owner_gone.
            if (code == 401 && RetryPolicy.extractErrorCode(body) == "invalid_session" ||
                code == 404 && RetryPolicy.extractErrorCode(body) == "owner_gone"
            ) {
                if (debugEnabled) {
                    val message = "[ZION_SESSION] " +
                        ("server session lost (" + RetryPolicy.extractErrorCode(e.body) + ") — recreate remote token")
                    val sink = logSink
                    if (sink != null) {
                        sink(LogLevel.WARN, message, null)
                    } else if (debugEnabled) {
                        println("ZION_DEBUG WARN: $message")
                    }
                }
                registerSession(context, identity, true)
                return
            }
            if (RetryPolicy.shouldRetry(e.code, e.body, e)) {
                if (debugEnabled) {
                    val message = "[ZION_SESSION] " +
                        ("auth paused (" + RetryPolicy.extractErrorCode(e.body) + ") — pairing preserved")
                    val sink = logSink
                    if (sink != null) {
                        sink(LogLevel.WARN, message, null)
                    } else if (debugEnabled) {
                        println("ZION_DEBUG WARN: $message")
                    }
                }
                NetworkStatus.pauseAuth(RetryPolicy.extractErrorCode(e.body))
                return
            }
            if (debugEnabled) {
                val message = "[ZION_SESSION] " + ("daily code deferred http=" + e.code)
                val sink = logSink
                if (sink != null) {
                    sink(LogLevel.WARN, message, null)
                } else if (debugEnabled) {
                    println("ZION_DEBUG WARN: $message")
                }
            }
            NetworkStatus.reportError("daily_" + e.code)
            return
        }
        // A null error skips the log but is still passed to reportThrowable.
        if (e != null && debugEnabled) {
            val sink = logSink
            if (sink != null) {
                sink(LogLevel.WARN, "[ZION_SESSION] daily code network failure", e)
            } else if (debugEnabled) {
                println("ZION_DEBUG WARN: [ZION_SESSION] daily code network failure")
                e.printStackTrace()
            }
        }
        NetworkStatus.reportThrowable(e)
    }

    @JvmStatic
    fun installSessionHandlers(context: Context) {
        val appContext = context.applicationContext
        val identity = IdentityStore.getInstance(appContext)
        // Without a stored identity no handlers are installed and AppServices is not initialised
        // here.
        if (!identity.hasIdentity()) {
            return
        }
        AppServices.init(appContext)
        ZionSessionSync.installHandlers(appContext)
        InboundMessages.init(appContext)
    }

    @JvmStatic
    fun connectSocket(context: Context) {
        if (isConnecting()) {
            return
        }
        val identity = IdentityStore.getInstance(context)
        val token = identity.getSessionToken()
        if (token.isNullOrBlank()) {
            return
        }
        if (ClientSupport.isSocketOpen() || ClientSupport.isSseConnected() || ClientSupport.isTransportUp() ||
            ClientSupport.isConnectBlocked()
        ) {
            return
        }
        val now = System.currentTimeMillis()
        // With the 5000 ms gap, if the last attempt was at 10000 and now is 13000, the call
        // returns early; from 15000 on it proceeds.
        val minInterval = if (TorManager.isDisabled()) 0L else CONNECT_MIN_INTERVAL_MS
        if (minInterval > 0 && now - lastConnectMillis < minInterval) {
            return
        }
        // The timestamp is set before connecting, so a failed connect still counts toward the
        // interval.
        lastConnectMillis = now
        logSocket("Connecting via connectSocket")
        AppServices.init(context)
        AppServices.socket.connect(token)
    }
}
