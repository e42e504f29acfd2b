/*
 * Runs the app's startup steps: initializeOnce records the application context and launches
 * NetworkInitCoroutine on the background scope, and initialize runs the steps in a fixed order.
 * That order is service setup, a retry listener on the socket, the Tor doze controller and
 * bootstrap, session and push services when an identity exists, and then a network check. Each
 * step runs in its own try/catch, which turns a throwable into a Result failure. A failure in any
 * later step is only logged, and only when debugging is enabled; the remaining steps still run. A
 * failed service setup is the one failure that ends the sequence early.
 */
package zion.internal;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import kotlin.Unit;

public final class AppInitializer {
    /**
     * Guards initializeOnce; it is volatile so a value set on one thread is seen by other threads.
     */
    public static volatile boolean initialized;
    public static volatile Context appContext;
    /**
     * The background scope from AppScopes, on which initializeOnce launches its coroutine.
     */
    public static final CoroutineScope scope = AppScopes.background;

    public static final void initialize(Context context) {
        LogLevel logLevel = LogLevel.ERROR;
        Object unit = Unit.INSTANCE;
        AppServices appServicesR = AppServices.INSTANCE;
        // Service setup runs only when AppServices is not yet initialized, and if it fails the
        // method returns, so none of the later steps run.
        if (!AppServices.initialized) {
            Object initResult;
            try {
                initResult = appServicesR.init(context);
            } catch (Throwable th) {
                initResult = new kotlin.Result.Failure(th);
            }
            Throwable thA = ResultExtractor.exceptionOrNull(initResult);
            if (thA != null) {
                // Errors are reported only in debug mode: through the configured logger if one is
                // set, otherwise to standard output with a stack trace.
                if (MediaPushHelper.debugEnabled) {
                    kotlin.jvm.functions.Function3 logHandler = MediaPushHelper.logger;
                    if (logHandler != null) {
                        logHandler.invoke(logLevel, "Init error: runtime_async", thA);
                    } else if (MediaPushHelper.debugEnabled) {
                        System.out.println((Object) "ZION_DEBUG ERROR: Init error: runtime_async");
                        thA.printStackTrace();
                    }
                }
                return;
            }
        }
        AppServices appServicesR2 = AppServices.INSTANCE;
        // The flag is checked again after setup because init may have just set it; the retry
        // listener is attached only to an initialized socket.
        if (AppServices.initialized) {
            AppServices.getSocket().setRetryListener(new Consumer1(9));
        }
        CoroutineScope coroutineContext2 = TorDozeController.scope;
        TorDozeController.initialize(context);
        ConnectivityChecker.INSTANCE.getClass();
        // When Tor is disabled the Tor manager is reset; otherwise the controller is set up with
        // the application context, and bootstrap starts only if the controller also reports Tor
        // enabled.
        if (!ConnectivityChecker.of(context).isTorEnabled()) {
            TorManager.INSTANCE.reset();
        } else {
            Object torResult;
            try {
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                TorDozeController.initialize(applicationContext);
                if (TorDozeController.isTorEnabled(applicationContext)) {
                    TorDozeController.startBootstrap(applicationContext);
                }
                torResult = unit;
            } catch (Throwable th2) {
                torResult = new kotlin.Result.Failure(th2);
            }
            Throwable thA2 = ResultExtractor.exceptionOrNull(torResult);
            if (thA2 != null) {
                if (MediaPushHelper.debugEnabled) {
                    kotlin.jvm.functions.Function3 logHandler2 = MediaPushHelper.logger;
                    if (logHandler2 != null) {
                        logHandler2.invoke(logLevel, "Init error: tor_resume", thA2);
                    } else if (MediaPushHelper.debugEnabled) {
                        System.out.println((Object) "ZION_DEBUG ERROR: Init error: tor_resume");
                        thA2.printStackTrace();
                    }
                }
                // When the Tor resume fails, a single pull tagged tor_resume_failed is launched.
                CoroutineScope coroutineContext22 = TorDozeController.scope;
                TorDozeController.launchPullOnce(context, "tor_resume_failed", false);
            }
        }
        // Session and push services start only when a stored identity already exists.
        if (IdentityStore.nameGenerator.getInstance(context).hasIdentity()) {
            Object socketResult;
            try {
                ZionSessionManager zionSessionManagerR = ZionSessionManager.INSTANCE;
                ZionSessionManager.startBackgroundWork(context);
                socketResult = unit;
            } catch (Throwable th3) {
                socketResult = new kotlin.Result.Failure(th3);
            }
            Throwable thA3 = ResultExtractor.exceptionOrNull(socketResult);
            if (thA3 != null && MediaPushHelper.debugEnabled) {
                kotlin.jvm.functions.Function3 logHandler3 = MediaPushHelper.logger;
                if (logHandler3 != null) {
                    logHandler3.invoke(logLevel, "Init error: connect_socket", thA3);
                } else if (MediaPushHelper.debugEnabled) {
                    System.out.println((Object) "ZION_DEBUG ERROR: Init error: connect_socket");
                    thA3.printStackTrace();
                }
            }
            try {
                MediaPushHelper.startPushServices(context);
            } catch (Throwable th4) {
                // unit is reused as the result holder for the push step: it stays Unit on success
                // and becomes a failure only if startPushServices throws.
                unit = new kotlin.Result.Failure(th4);
            }
            Throwable thA4 = ResultExtractor.exceptionOrNull(unit);
            if (thA4 != null) {
                if (MediaPushHelper.debugEnabled) {
                    kotlin.jvm.functions.Function3 logHandler4 = MediaPushHelper.logger;
                    if (logHandler4 != null) {
                        logHandler4.invoke(logLevel, "Init error: push_bootstrap", thA4);
                    } else if (MediaPushHelper.debugEnabled) {
                        System.out.println((Object) "ZION_DEBUG ERROR: Init error: push_bootstrap");
                        thA4.printStackTrace();
                    }
                }
            }
        }
        // The network check runs on every path that gets this far, whatever the Tor and identity
        // steps did.
        ConnectionState2 connectionState2 = NetworkStatus.connectionState;
        NetworkStatus.checkNetwork(context);
    }

    /**
     * Only the first call does any work, and later calls return at once. The application context
     * is stored, not the context passed in.
     */
    public static void initializeOnce(Context context) {
        // getClass acts as a null check, so a null context throws NullPointerException before the
        // flag is set.
        context.getClass();
        if (initialized) {
            return;
        }
        initialized = true;
        appContext = context.getApplicationContext();
        CoroutineUtils.launch(scope, null, null, new NetworkInitCoroutine(context, null, 2), 3);
    }
}
